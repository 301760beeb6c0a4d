/*
 * Carries the signed-in user's local and DingTalk identities, company, corp, app ids and avatar in
 * one plain Lombok bean.
 */
package com.syvador.dingtalk.contacts.model.bo.user;

import lombok.Data;

/**
 * 免登成功后的用户信息
 */
public @Data class UserLoginBO {

    private Long userId;

    private Long companyId;

    private String username;

    private String dingUserId;

    private String corpId;

    private String corpName;

    private String avatar;

    private Long appId;

    /* 应用id */
    private Long agentId;

    /* 职位 */
    private String userExt;
}
