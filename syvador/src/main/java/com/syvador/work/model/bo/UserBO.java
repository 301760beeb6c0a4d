/*
 * Login result: local user and company ids, DingTalk corp and user ids, and the token.
 */
package com.syvador.work.model.bo;

import lombok.Data;

/**
 * 登录用户
 */
@Data
public class UserBO {

    private Long userId;

    private Long companyId;

    private String username;

    private String corpId;

    private String dingUserId;

    /**
     * 登录令牌，仅登录时返回
     */
    private String token;
}
