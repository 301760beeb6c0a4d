/*
 * Declares the operations the enterprise-code module runs against Alipay. Every method but login
 * takes one project parameter object. Most methods hand back the matching Alipay SDK response type
 * as it is, so callers must check success on that object themselves. Consulting, quota payment,
 * quota refund and quota-status lookup are the exceptions: they return project result types
 * instead. The methods cover the enterprise-code lifecycle, expense and bill rules, invoice issue
 * rules, quota batches, consumption and invoice-order queries, and login, which exchanges an auth
 * code for an AlipayUserInfoShareResponse. The interface holds no state and fixes no call order.
 */
package com.syvador.corpCode.service;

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
import com.alipay.api.response.AlipayUserInfoShareResponse;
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

import java.util.List;

/**
 * The rule methods come in pairs. createExpenserule and createRule both yield an expense-rule
 * create response, modifyExpenserule and updateRule share the modify response, and
 * deleteExpenserule and deleteRule share the delete response. The same Alipay rule result can
 * therefore be reached from two different parameter shapes, and a change to one member of a pair
 * should be checked against the other. consultExpensecontrol returns a List rather than a single
 * response, so one consult call can yield several results. Callers should handle an empty list as
 * well as a single item.
 */
public interface CorpCodeService {

    /**
     * 开票服务商发放开票企业码。完成发码初始化、核定主体信息授权法务签名流程。
     * @param createInstitutionParam
     * @return
     */
    AlipayEbppInvoiceInstitutionCreateResponse createInstitution(CreateInstitutionParam createInstitutionParam);

    /**
     * 修改开票企业码信息
     * @param modifyInstitutionParam
     * @return
     */
    AlipayEbppInvoiceInstitutionModifyResponse modifyInstitution(ModifyInstitutionParam modifyInstitutionParam);

    /**
     * 企业码项目下线
     * @param deleteInstitutionParam
     * @return
     */
    AlipayEbppInvoiceInstitutionDeleteResponse deleteInstitution(DeleteInstitutionParam deleteInstitutionParam);

    /**
     * 创建报销规则
     * @param createExpenseruleParam
     * @return
     */
    AlipayEbppInvoiceInstitutionExpenseruleCreateResponse createExpenserule(CreateExpenseruleParam createExpenseruleParam);

    /**
     * 修改报销规则
     * @param modifyExpenseruleParam
     * @return
     */
    AlipayEbppInvoiceInstitutionExpenseruleModifyResponse modifyExpenserule(ModifyExpenseruleParam modifyExpenseruleParam);

    /**
     * 删除报销规则
     * @param deleteExpenseruleParam
     * @return
     */
    AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse deleteExpenserule(DeleteExpenseruleParam deleteExpenseruleParam);

    /**
     * 创建开具发票及开票入口小程序
     * @param createIssueruleParam
     * @return
     */
    AlipayEbppInvoiceIssueruleCreateResponse createIssuerule(CreateIssueruleParam createIssueruleParam);

    /**
     * 修改开具发票及开票入口小程序
     * @param modifyIssueruleParam
     * @return
     */
    AlipayEbppInvoiceIssueruleModifyResponse modifyIssuerule(ModifyIssueruleParam modifyIssueruleParam);

    /**
     * 删除开具发票及开票入口小程序
     * @param deleteIssueruleParam
     * @return
     */
    AlipayEbppInvoiceIssueruleDeleteResponse deleteIssuerule(DeleteIssueruleParam deleteIssueruleParam);

    /**
     * 创建配额批次接口
     * @param createQuotaParam
     * @return
     */
    AlipayEbppInvoiceExpensecontrolQuotaCreateResponse createQuota(CreateQuotaParam createQuotaParam);

    /**
     * 修改配额批次接口
     *
     */
    AlipayEbppInvoiceExpensecontrolQuotaModifyResponse modifyQuota(ModifyQuotaParam modifyQuotaParam);

    /**
     * 撤销发放
     * @param cancelIssuebatchParam
     * @return
     */
    AlipayEbppInvoiceExpensecontrolIssuebatchCreateResponse cancelIssuebatch(CancelIssuebatchParam cancelIssuebatchParam);

    /**
     * 开票企业码查询
     *
     * @param queryInstitutionParam
     * @return
     */
    AlipayEbppInvoiceInstitutionPageinfoQueryResponse queryInstitution(QueryInstitutionParam queryInstitutionParam);

    /**
     * 开票企业码 readProjectScope调试接口
     * @param queryInstitutionScopeParam
     * @return
     */
    AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse queryInstitutionScope(
            QueryInstitutionScopeParam queryInstitutionScopeParam);

    /**
     * 查询开票企业码详细信息
     *
     * @param queryInstitutionInfoParam
     * @return
     */
    AlipayEbppInvoiceInstitutionDetailinfoQueryResponse queryInstitutionInfo(
            QueryInstitutionInfoParam queryInstitutionInfoParam);

    /**
     * 创建提单规则
     *
     * @param createRuleReqParam
     * @return
     */
    AlipayEbppInvoiceInstitutionExpenseruleCreateResponse createRule(CreateRuleReqParam createRuleReqParam);

    /**
     * 修改提单信息
     *
     * @param updateRuleParam
     * @return
     */
    AlipayEbppInvoiceInstitutionExpenseruleModifyResponse updateRule(UpdateRuleParam updateRuleParam);

    /**
     * 删除提单规则
     *
     * @param deleteRuleParam
     * @return
     */
    AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse deleteRule(DeleteRuleParam deleteRuleParam);

    /**
     * 查询某个时间范围内的所有交易数据
     * @param queryConsumeDetailParam
     * @return
     */
    AlipayCommerceEcConsumeDetailQueryResponse queryConsumeDetail(QueryConsumeDetailParam queryConsumeDetailParam);

    /**
     * 配额支付订单反算案例
     * @param queryInvoiceOrderParam
     * @return
     */
    AlipayEbppInvoiceEcorderOrderQueryResponse queryInvoiceOrder(QueryInvoiceOrderParam queryInvoiceOrderParam);

    /**
     * 提单 详单查询
     * @param queryQuotaParam
     * @return
     */
    AlipayEbppInvoiceExpensecontrolQuotaQueryResponse queryQuota(QueryQuotaParam queryQuotaParam);

    /**
     * 包含了1.提单信息咨询、2.发票信息咨询
     * @param consultExpensecontrolParam
     * @return
     */
    List<ExpenseControlConsultResultResponse> consultExpensecontrol(
            ConsultExpensecontrolParam consultExpensecontrolParam);

    /**
     * 配额支付
     * @param queryPayParam
     * @return
     */
    ExpenseControlQuotaPayResultResponse quotaPay(QueryPayParam queryPayParam);

    /**
     * 配额退款接口
     * @param quotaRefundParam
     * @return
     */
    ExpenseControlQuotaRefundResultResponse quotaRefund(QuotaRefundParam quotaRefundParam);

    /**
     * 商圈配额消费结果query
     * @param queryQuotastatusParam
     * @return
     */
    ExpenseControlQuotaStatusQueryResultResponse queryQuotastatus(QueryQuotastatusParam queryQuotastatusParam);

    /**
     * 登录
     * @param authCode
     */
    AlipayUserInfoShareResponse login(String authCode);

}
