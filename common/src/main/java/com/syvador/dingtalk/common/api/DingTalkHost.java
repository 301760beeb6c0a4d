/*
 * Supplies the base URL on which the endpoint constants in the API classes are built.
 */
package com.syvador.dingtalk.common.api;

/**
 * 钉钉开放接口地址, 读取一次JVM系统属性 dingtalk.host, 未设置时为 https://oapi.dingtalk.com
 */
public class DingTalkHost {

    public static final String HOST = System.getProperty("dingtalk.host", "https://oapi.dingtalk.com");
}
