/*
 * Identity of the current request's user: company, user, DingTalk corp and user ids, and name.
 */
package com.syvador.work.model.common;

import lombok.Data;

/**
 * 当前请求的登录用户
 */
@Data
public class SessionUser {

    private Long companyId;

    private Long userId;

    private String corpId;

    private String dingUserId;

    private String username;
}
