/*
 * Pairs a company access token with the number of seconds it stays valid.
 */
package com.syvador.dingtalk.contacts.model.bo;

import lombok.Data;

/**
 * 企业accessToken及其有效期
 */
public @Data class AccessTokenBO {

    private String accessToken;

    /* 有效期（秒） */
    private Long expiresIn;
}
