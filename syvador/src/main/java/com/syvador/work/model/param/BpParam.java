package com.syvador.work.model.param;

import lombok.Data;

/**
 * 埋点
 */
@Data
public class BpParam {

    /**
     * 埋点编码
     */
    private String code;

    /**
     * 附带数据
     */
    private String data;
}
