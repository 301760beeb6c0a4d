package com.syvador.dingtalk.contacts.kit;

/**
 * 钉钉配置类
 */
public class DingTalkConfigKit {

}
