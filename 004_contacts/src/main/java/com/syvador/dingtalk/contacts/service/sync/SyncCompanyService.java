package com.syvador.dingtalk.contacts.service.sync;

import com.dingtalk.api.response.OapiServiceGetAuthInfoResponse;
import com.syvador.common.exception.DingTalkException;
import com.syvador.dingtalk.contacts.model.authScope.AuthInfoResponse;
import com.syvador.dingtalk.contacts.model.entity.Company;

/**
 * 企业管理层
 */
public interface SyncCompanyService {

    /**
     * Fetches the authorization info for an auth code. ContactServiceImpl.initCompany passes its
     * relatedCorpId as the second argument.
     */
    AuthInfoResponse getAuthInfoResponse(String authCode, String suiteKey);

    Company initCompany(String authCode, String suiteKey) throws DingTalkException;

    Company initCompany(String corpId, OapiServiceGetAuthInfoResponse response) throws DingTalkException;

    Company initCompany(String authCode, String corpId, String suiteKey, String accessToken) throws DingTalkException;

    /**
     * ContactServiceImpl.async(corpId) calls this overload with the suite id taken from the
     * ticket.
     */
    Company initCompany(String suiteCorpId, Long suiteKey) throws DingTalkException;

    /**
     * 解除企业授权
     * @param corpId 企业ID
     */
    public void relieveCompany(String corpId);
}
