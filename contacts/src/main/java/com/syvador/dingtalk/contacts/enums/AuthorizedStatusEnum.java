/*
 * Holds the status codes 1 to 3 shared by companies, departments, users and suites, plus ALL for
 * queries that accept any status.
 */
package com.syvador.dingtalk.contacts.enums;

/**
 * 授权状态（企业、部门、用户、套件共用）
 */
public enum AuthorizedStatusEnum {

    /**
     * ALL carries no code: the mapper statements drop the status condition for a null status,
     * so it matches rows of any status.
     */
    ALL(null),
    NORMAL(1),
    UNAUTHORIZED(2),
    DELETED(3);

    private final Integer statusCode;

    AuthorizedStatusEnum(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getStatusCode() {
        // Returns null for ALL, so callers must not unbox it to int.
        return statusCode;
    }
}
