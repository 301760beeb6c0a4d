/*
 * Extends the SDK get_auth_info response with a separately fetched auth-scopes response, so both
 * travel as one object; authScope stays null until set.
 */
package com.syvador.dingtalk.contacts.model.authScope;

import com.dingtalk.api.response.OapiAuthScopesResponse;
import com.dingtalk.api.response.OapiServiceGetAuthInfoResponse;

/**
 * get_auth_info 接口响应
 */
public class AuthInfoResponse extends OapiServiceGetAuthInfoResponse {

    private OapiAuthScopesResponse authScope;

    public OapiAuthScopesResponse getAuthScope() {
        return authScope;
    }

    public void setAuthScope(OapiAuthScopesResponse authScope) {
        this.authScope = authScope;
    }
}
