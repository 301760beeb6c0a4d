/*
 * Sends enterprise-code requests to the injected AlipayEnterpriseCodeApiService: institution
 * create, modify, delete and queries, expense and issue rules, quotas, consumption and invoice
 * queries, and user login. The only field is that injected service, and it is the only shared
 * state. No method depends on another having run first. The one fixed order is inside login, where
 * the token exchange must finish before the profile fetch. CorpCodeBizServiceImpl reads the
 * institution create response and the login profile that come back from here.
 */
package com.syvador.corpCode.service.impl;

import com.alipay.api.response.AlipayCommerceEcConsumeDetailQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceEcorderOrderQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceExpensecontrolIssuebatchCreateResponse;
import com.alipay.api.response.AlipayEbppInvoiceExpensecontrolQuotaCreateResponse;
import com.alipay.api.response.AlipayEbppInvoiceExpensecontrolQuotaModifyResponse;
import com.alipay.api.response.AlipayEbppInvoiceExpensecontrolQuotaQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionCreateResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionDeleteResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionDetailinfoQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionExpenseruleCreateResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionExpenseruleModifyResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionModifyResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionPageinfoQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceIssueruleCreateResponse;
import com.alipay.api.response.AlipayEbppInvoiceIssueruleDeleteResponse;
import com.alipay.api.response.AlipayEbppInvoiceIssueruleModifyResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.syvador.common.exception.BusinessException;
import com.syvador.common.util.StringUtils;
import com.syvador.corpCode.api.AlipayEnterpriseCodeApiService;
import com.syvador.corpCode.model.param.CancelIssuebatchParam;
import com.syvador.corpCode.model.param.ConsultExpensecontrolParam;
import com.syvador.corpCode.model.param.CreateExpenseruleParam;
import com.syvador.corpCode.model.param.CreateInstitutionParam;
import com.syvador.corpCode.model.param.CreateIssueruleParam;
import com.syvador.corpCode.model.param.CreateQuotaParam;
import com.syvador.corpCode.model.param.CreateRuleReqParam;
import com.syvador.corpCode.model.param.DeleteExpenseruleParam;
import com.syvador.corpCode.model.param.DeleteInstitutionParam;
import com.syvador.corpCode.model.param.DeleteIssueruleParam;
import com.syvador.corpCode.model.param.DeleteRuleParam;
import com.syvador.corpCode.model.param.ModifyExpenseruleParam;
import com.syvador.corpCode.model.param.ModifyInstitutionParam;
import com.syvador.corpCode.model.param.ModifyIssueruleParam;
import com.syvador.corpCode.model.param.ModifyQuotaParam;
import com.syvador.corpCode.model.param.QueryConsumeDetailParam;
import com.syvador.corpCode.model.param.QueryInstitutionInfoParam;
import com.syvador.corpCode.model.param.QueryInstitutionParam;
import com.syvador.corpCode.model.param.QueryInstitutionScopeParam;
import com.syvador.corpCode.model.param.QueryInvoiceOrderParam;
import com.syvador.corpCode.model.param.QueryPayParam;
import com.syvador.corpCode.model.param.QueryQuotaParam;
import com.syvador.corpCode.model.param.QueryQuotastatusParam;
import com.syvador.corpCode.model.param.QuotaRefundParam;
import com.syvador.corpCode.model.param.UpdateRuleParam;
import com.syvador.corpCode.model.response.ExpenseControlConsultResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaPayResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaRefundResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaStatusQueryResultResponse;
import com.syvador.corpCode.service.CorpCodeService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Thin layer over AlipayEnterpriseCodeApiService. Each method passes its param through unchanged
 * and returns the response as given, with no checks or mapping. login is the one exception because
 * it chains two calls.
 */
@Service
public class CorpCodeServiceImpl implements CorpCodeService {

    @Resource
    private AlipayEnterpriseCodeApiService alipayEnterpriseCodeApiService;

    /**
     * addInstitution reads getInstitutionId and getStandardIdInfoList from this response. It
     * expects one standard entry for each outer source id it sent.
     */
    @Override
    public AlipayEbppInvoiceInstitutionCreateResponse createInstitution(CreateInstitutionParam input) {
        // The param already holds the generated outer source ids that addInstitution set on the
        // institution and on each standard, and they are sent as they are.
        return alipayEnterpriseCodeApiService.createInstitution(input);
    }

    /**
     * Only the remote institution is changed. The local institution row and the Redis standard
     * list that addInstitution keeps are not updated by this call.
     */
    @Override
    public AlipayEbppInvoiceInstitutionModifyResponse modifyInstitution(ModifyInstitutionParam input) {
        return alipayEnterpriseCodeApiService.modifyInstitution(input);
    }

    /**
     * The local institution and standard rows remain after this call. checkName in the biz layer
     * counts rows whatever their deleteFlag, so the deleted institution's name is still rejected
     * for a new one.
     */
    @Override
    public AlipayEbppInvoiceInstitutionDeleteResponse deleteInstitution(DeleteInstitutionParam input) {
        // Only the remote delete is made here. The biz layer adds no local cleanup around this
        // call.
        return alipayEnterpriseCodeApiService.deleteInstitution(input);
    }

    /**
     * No success flag or error code is read anywhere in this class. A business failure reaches the
     * caller inside the returned response, unless the API service itself throws.
     */
    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleCreateResponse createExpenserule(CreateExpenseruleParam input) {
        return alipayEnterpriseCodeApiService.createExpenserule(input);
    }

    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleModifyResponse modifyExpenserule(ModifyExpenseruleParam input) {
        return alipayEnterpriseCodeApiService.modifyExpenserule(input);
    }

    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse deleteExpenserule(DeleteExpenseruleParam input) {
        return alipayEnterpriseCodeApiService.deleteExpenserule(input);
    }

    /**
     * Issue rules use the same create, modify and delete pattern as expense rules above. Each has
     * its own param and response type.
     */
    @Override
    public AlipayEbppInvoiceIssueruleCreateResponse createIssuerule(CreateIssueruleParam input) {
        return alipayEnterpriseCodeApiService.createIssuerule(input);
    }

    @Override
    public AlipayEbppInvoiceIssueruleModifyResponse modifyIssuerule(ModifyIssueruleParam input) {
        return alipayEnterpriseCodeApiService.modifyIssuerule(input);
    }

    @Override
    public AlipayEbppInvoiceIssueruleDeleteResponse deleteIssuerule(DeleteIssueruleParam input) {
        return alipayEnterpriseCodeApiService.deleteIssuerule(input);
    }

    /**
     * Quotas are not written to any local table here. The returned response is the caller's only
     * record of the created quota.
     */
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaCreateResponse createQuota(CreateQuotaParam input) {
        return alipayEnterpriseCodeApiService.createQuota(input);
    }

    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaModifyResponse modifyQuota(ModifyQuotaParam input) {
        return alipayEnterpriseCodeApiService.modifyQuota(input);
    }

    @Override
    public AlipayEbppInvoiceExpensecontrolIssuebatchCreateResponse cancelIssuebatch(CancelIssuebatchParam input) {
        return alipayEnterpriseCodeApiService.cancelIssuebatch(input);
    }

    /**
     * Institutions are read from the remote service, not from the local institution table that
     * addInstitution fills. The two sources can differ after deleteInstitution, which leaves the
     * local rows in place.
     */
    @Override
    public AlipayEbppInvoiceInstitutionPageinfoQueryResponse queryInstitution(QueryInstitutionParam input) {
        return alipayEnterpriseCodeApiService.queryInstitution(input);
    }

    @Override
    public AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse queryInstitutionScope(QueryInstitutionScopeParam input) {
        return alipayEnterpriseCodeApiService.queryInstitutionScope(input);
    }

    @Override
    public AlipayEbppInvoiceInstitutionDetailinfoQueryResponse queryInstitutionInfo(QueryInstitutionInfoParam input) {
        return alipayEnterpriseCodeApiService.queryInstitutionInfo(input);
    }

    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleCreateResponse createRule(CreateRuleReqParam input) {

        return null;
    }

    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleModifyResponse updateRule(UpdateRuleParam input) {
        return null;
    }

    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse deleteRule(DeleteRuleParam input) {
        return null;
    }

    @Override
    public AlipayCommerceEcConsumeDetailQueryResponse queryConsumeDetail(QueryConsumeDetailParam input) {
        return alipayEnterpriseCodeApiService.queryConsumeDetail(input);
    }

    @Override
    public AlipayEbppInvoiceEcorderOrderQueryResponse queryInvoiceOrder(QueryInvoiceOrderParam input) {
        return alipayEnterpriseCodeApiService.queryInvoiceOrder(input);
    }

    /**
     * Returns the SDK quota response. queryQuotastatus further down is a separate remote call that
     * returns the project's own status type.
     */
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaQueryResponse queryQuota(QueryQuotaParam input) {
        return alipayEnterpriseCodeApiService.queryQuota(input);
    }

    @Override
    public List<ExpenseControlConsultResultResponse> consultExpensecontrol(ConsultExpensecontrolParam input) {
        // The result is a list, so one consult call can yield several results for the caller to
        // handle.
        return alipayEnterpriseCodeApiService.consultExpensecontrol(input);
    }

    /**
     * Unlike the SDK response types above, the pay, refund and status methods return the project's
     * own response classes, in whatever shape the API service builds them.
     */
    @Override
    public ExpenseControlQuotaPayResultResponse quotaPay(QueryPayParam input) {

        return alipayEnterpriseCodeApiService.quotaPay(input);
    }

    @Override
    public ExpenseControlQuotaRefundResultResponse quotaRefund(QuotaRefundParam input) {

        return alipayEnterpriseCodeApiService.quotaRefund(input);
    }

    @Override
    public ExpenseControlQuotaStatusQueryResultResponse queryQuotastatus(QueryQuotastatusParam input) {

        return alipayEnterpriseCodeApiService.queryQuotastatus(input);
    }

    /**
     * CorpCodeBizServiceImpl.login checks for a session user before calling this. A request
     * without a session therefore throws before the auth code is spent.
     */
    @Override
    public AlipayUserInfoShareResponse login(String code) {

        // Two-step OAuth. The one-time auth code is exchanged for an access token, and that token
        // is then used to fetch the shared user profile. The code is spent by the first call, so a
        // failed login needs a new code from the client.
        AlipaySystemOauthTokenResponse userAccessToken = alipayEnterpriseCodeApiService.getUserAccessToken(code);

        // An empty or null token stops the flow here, with the code in the message, so the profile
        // call is never made without a token.
        if (StringUtils.isEmpty(userAccessToken.getAccessToken())){
            throw new BusinessException("获取登陆AccessToken失败:"+code);
        }

        // The profile response is returned as-is. The caller takes userId, userName and avatar
        // from it to build both the login result and the employee event.
        return alipayEnterpriseCodeApiService.getUserInfoShare(userAccessToken.getAccessToken());
    }


}
