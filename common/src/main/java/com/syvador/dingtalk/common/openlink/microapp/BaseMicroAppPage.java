/*
 * A mini program page whose path DingLinkBuilder joins with the page's parameters.
 */
package com.syvador.dingtalk.common.openlink.microapp;

public interface BaseMicroAppPage {

    /**
     * 获取小程序page
     * @return
     */
    String getMicroPage();

}
