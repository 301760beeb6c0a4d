/*
 * Carries the agent, company, timestamp, nonce and signature that a front end needs for JSAPI
 * authentication.
 */
package com.syvador.dingtalk.contacts.model.bo;

import lombok.Data;

/**
 * 前端jsapi鉴权参数
 */
public @Data class JsapiAuthBO {

    /* 应用id */
    private Long agentId;

    private String corpId;

    /* 时间戳（秒），与签名所用一致 */
    private Long timeStamp;

    private String nonceStr;

    private String signature;
}
