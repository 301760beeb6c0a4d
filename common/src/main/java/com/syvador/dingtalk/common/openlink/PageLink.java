/*
 * Holds the single target address from which a page link is built.
 */
package com.syvador.dingtalk.common.openlink;

import lombok.Data;

/**
 * 页面链接参数, url需已编码
 */
@Data
public class PageLink {
    private String url;
}
