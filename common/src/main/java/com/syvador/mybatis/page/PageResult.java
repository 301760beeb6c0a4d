/*
 * Carries one page of results with its paging figures. The default constructor gives page 1 of an
 * empty result. The other constructor copies the page number, size, total and page count from
 * PageHelper's PageInfo.
 */
package com.syvador.mybatis.page;

import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 分页查询结果
 */
@Data
public class PageResult<T> {

    private Integer pageNo = 1;

    private Integer pageSize = 0;

    private Long total = 0L;

    private Integer pages = 0;

    private List<T> list = new ArrayList<>();

    public PageResult() {
    }

    public PageResult(List<T> list, PageInfo<?> pageInfo) {
        // The list is taken as given, so it need not be the list held in pageInfo.
        this.list = list;
        this.pageNo = pageInfo.getPageNum();
        this.pageSize = pageInfo.getPageSize();
        this.total = pageInfo.getTotal();
        this.pages = pageInfo.getPages();
    }
}
