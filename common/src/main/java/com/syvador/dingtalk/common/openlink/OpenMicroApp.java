/*
 * Holds the three values from which a micro-app link is built.
 */
package com.syvador.dingtalk.common.openlink;

import lombok.Data;

/**
 * 打开微应用的链接参数, page需已编码
 */
@Data
public class OpenMicroApp {
    private String corpId;
    private String appId;
    private String page;
}
