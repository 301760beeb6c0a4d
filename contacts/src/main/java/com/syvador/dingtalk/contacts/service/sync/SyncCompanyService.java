/*
 * Declares the company-level sync operations: reading a corp's authorization info, four
 * initCompany overloads that each yield a Company from different inputs, and revoking a corp's
 * authorization.
 */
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
     * Reads the authorization info from the pushed bizData of the corp.
     */
    AuthInfoResponse getAuthInfoResponse(String corpId, String bizData);

    Company initCompany(String corpId, String bizData) throws DingTalkException;

    /**
     * ContactServiceImpl passes the result of getAuthInfoResponse to this overload.
     */
    Company initCompany(String corpId, OapiServiceGetAuthInfoResponse response) throws DingTalkException;

    Company initCompany(String corpId, String suiteKey, String suiteSecret, String suiteTicket) throws DingTalkException;

    /**
     * ContactServiceImpl calls this overload with the suite id from the ticket service, without
     * catching DingTalkException, so that exception is unchecked.
     */
    Company initCompany(String corpId, Long suiteId) throws DingTalkException;

    /**
     * 解除企业授权
     * @param corpId 企业ID
     */
    public void relieveCompany(String corpId);
}
