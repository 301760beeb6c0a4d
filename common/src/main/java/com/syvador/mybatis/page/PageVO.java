package com.syvador.mybatis.page;

import lombok.Data;

/**
 * 分页查询参数
 */
@Data
public class PageVO {

    /** 页码, 从1开始 */
    private Integer pageNo = 1;

    /** 每页条数 */
    private Integer pageSize = 10;
}
