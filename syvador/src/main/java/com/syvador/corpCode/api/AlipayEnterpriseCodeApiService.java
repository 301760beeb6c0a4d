/*
 * Defines a single service contract for the enterprise-code operations that sit on the Alipay
 * commerce and invoice APIs. Each method takes one of the project's param objects, or a plain
 * String id or code, and returns a response. Most return the Alipay SDK's own response type for
 * that call, so callers check success and read results from that object. consultExpensecontrol,
 * quotaPay, quotaRefund and queryQuotastatus return the project's ExpenseControl result types, and
 * notifyEmployeeChange returns nothing. The user-login pair has an order: getUserAccessToken turns
 * an auth code into a token response, and getUserInfoShare needs the access token from that
 * response.
 */
package com.syvador.corpCode.api;

import com.alipay.api.response.AlipayCommerceEcConsumeDetailQueryResponse;
import com.alipay.api.response.AlipayCommerceEcDepartmentCreateResponse;
import com.alipay.api.response.AlipayCommerceEcDepartmentDeleteResponse;
import com.alipay.api.response.AlipayCommerceEcDepartmentInfoModifyResponse;
import com.alipay.api.response.AlipayCommerceEcDepartmentInfoQueryResponse;
import com.alipay.api.response.AlipayCommerceEcDepartmentSublistQueryResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeAddResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeBatchcreateResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeDeleteResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeIdlistQueryResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeInfoModifyResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeInfoQueryResponse;
import com.alipay.api.response.AlipayCommerceEcEmployeeInviteQueryResponse;
import com.alipay.api.response.AlipayCommerceEcEnterpriseCreateResponse;
import com.alipay.api.response.AlipayCommerceEcEnterpriseDeleteResponse;
import com.alipay.api.response.AlipayCommerceEcEnterpriseInfoModifyResponse;
import com.alipay.api.response.AlipayCommerceEcEnterpriseInfoQueryResponse;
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
import com.alipay.api.response.AlipayEbppInvoiceInstitutionScopeModifyResponse;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse;
import com.alipay.api.response.AlipayEbppInvoiceIssueruleCreateResponse;
import com.alipay.api.response.AlipayEbppInvoiceIssueruleDeleteResponse;
import com.alipay.api.response.AlipayEbppInvoiceIssueruleModifyResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.syvador.corpCode.model.param.AddEmployeeParam;
import com.syvador.corpCode.model.param.BatchCreateEmployeeParam;
import com.syvador.corpCode.model.param.CancelIssuebatchParam;
import com.syvador.corpCode.model.param.ConsultExpensecontrolParam;
import com.syvador.corpCode.model.param.CreateDepartmentParam;
import com.syvador.corpCode.model.param.CreateEcEnterpriseParam;
import com.syvador.corpCode.model.param.CreateExpenseruleParam;
import com.syvador.corpCode.model.param.CreateInstitutionParam;
import com.syvador.corpCode.model.param.CreateIssueruleParam;
import com.syvador.corpCode.model.param.CreateQuotaParam;
import com.syvador.corpCode.model.param.DeleteDepartmentParam;
import com.syvador.corpCode.model.param.DeleteEmployeeParam;
import com.syvador.corpCode.model.param.DeleteExpenseruleParam;
import com.syvador.corpCode.model.param.DeleteInstitutionParam;
import com.syvador.corpCode.model.param.DeleteIssueruleParam;
import com.syvador.corpCode.model.param.InstitutionScopeParam;
import com.syvador.corpCode.model.param.ModifyDepartmentParam;
import com.syvador.corpCode.model.param.ModifyEmployeeInfoParam;
import com.syvador.corpCode.model.param.ModifyExpenseruleParam;
import com.syvador.corpCode.model.param.ModifyInstitutionParam;
import com.syvador.corpCode.model.param.ModifyIssueruleParam;
import com.syvador.corpCode.model.param.ModifyQuotaParam;
import com.syvador.corpCode.model.param.NotifyEmployeeChangeParam;
import com.syvador.corpCode.model.param.QueryConsumeDetailParam;
import com.syvador.corpCode.model.param.QueryDepartmentParam;
import com.syvador.corpCode.model.param.QueryDepartmentSubListParam;
import com.syvador.corpCode.model.param.QueryEmployeeIdListParam;
import com.syvador.corpCode.model.param.QueryEmployeeInfoParam;
import com.syvador.corpCode.model.param.QueryEmployeeInviteParam;
import com.syvador.corpCode.model.param.QueryInstitutionInfoParam;
import com.syvador.corpCode.model.param.QueryInstitutionParam;
import com.syvador.corpCode.model.param.QueryInstitutionScopeParam;
import com.syvador.corpCode.model.param.QueryInvoiceOrderParam;
import com.syvador.corpCode.model.param.QueryPayParam;
import com.syvador.corpCode.model.param.QueryQuotaParam;
import com.syvador.corpCode.model.param.QueryQuotastatusParam;
import com.syvador.corpCode.model.param.QuotaCreateParam;
import com.syvador.corpCode.model.param.QuotaModifyParam;
import com.syvador.corpCode.model.param.QuotaRefundParam;
import com.syvador.corpCode.model.param.UpdateEnterpriseParam;
import com.syvador.corpCode.model.response.ExpenseControlConsultResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaPayResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaRefundResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaStatusQueryResultResponse;

import java.util.List;

/**
 * The methods fall into a few groups: enterprise create, modify, query and delete, where the query
 * and delete calls take the enterprise id as a bare String. Department and employee calls cover
 * the organisation. Institution, expense-rule, issue-rule, scope and quota calls cover industry
 * expense funds, alongside consume-detail and invoice-order queries. Quota creation and
 * modification each have two entry points that share one SDK response type but take different
 * params: createQuota with CreateQuotaParam and quotaCreate with QuotaCreateParam, and modifyQuota
 * with ModifyQuotaParam and quotaModify with QuotaModifyParam. The parameter type you hold decides
 * which one to call.
 */
public interface AlipayEnterpriseCodeApiService {

    /**
     * 修改行业经费适用范围
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionScopeModifyResponse institutionScopeModify(InstitutionScopeParam param);

    /**
     * 修改企业信息
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEnterpriseInfoModifyResponse updateEnterprise(UpdateEnterpriseParam param);

    /**
     * 行业经费创建
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionCreateResponse createInstitution(CreateInstitutionParam param);

    /**
     * 行业经费修改
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionModifyResponse modifyInstitution(ModifyInstitutionParam param);

    /**
     * 行业经费删除
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionDeleteResponse deleteInstitution(DeleteInstitutionParam param);

    /**
     * 行业经费下开支规则创建
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionExpenseruleCreateResponse createExpenserule(CreateExpenseruleParam param);

    /**
     * 行业经费下开支规则修改
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionExpenseruleModifyResponse modifyExpenserule(ModifyExpenseruleParam param);

    /**
     * 行业经费下开支规则删除
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse deleteExpenserule(DeleteExpenseruleParam param);

    /**
     * 行业经费下开票规则创建
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceIssueruleCreateResponse createIssuerule(CreateIssueruleParam param);

    /**
     * 行业经费下开票规则修改
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceIssueruleModifyResponse modifyIssuerule(ModifyIssueruleParam param);

    /**
     * 行业经费下开票规则删除
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceIssueruleDeleteResponse deleteIssuerule(DeleteIssueruleParam param);

    /**
     * 创建企业的行业经费额度
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceExpensecontrolQuotaCreateResponse createQuota(CreateQuotaParam param);

    /**
     * 修改企业的行业经费额度
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceExpensecontrolQuotaModifyResponse modifyQuota(ModifyQuotaParam param);

    /**
     * 批量撤销开票
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceExpensecontrolIssuebatchCreateResponse cancelIssuebatch(CancelIssuebatchParam param);

    /**
     * 分页查询企业行业经费信息
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionPageinfoQueryResponse queryInstitution(QueryInstitutionParam param);

    /**
     * 分页查询企业行业经费的适用范围
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse queryInstitutionScope(QueryInstitutionScopeParam param);

    /**
     * 查询行业经费配置详细信息
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceInstitutionDetailinfoQueryResponse queryInstitutionInfo(QueryInstitutionInfoParam param);

    /**
     * 企业创建
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEnterpriseCreateResponse create(CreateEcEnterpriseParam param);

    /**
     * 换取用户授权令牌
     *
     * @param authCode 授权码
     * @return Response
     */
    AlipaySystemOauthTokenResponse getUserAccessToken(String authCode);

    /**
     * 查询用户基本信息
     *
     * @param accessToken 授权令牌
     * @return Response
     */
    AlipayUserInfoShareResponse getUserInfoShare(String accessToken);

    /**
     * 查询消费明细
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcConsumeDetailQueryResponse queryConsumeDetail(QueryConsumeDetailParam param);

    /**
     * 查询开票订单
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceEcorderOrderQueryResponse queryInvoiceOrder(QueryInvoiceOrderParam param);

    /**
     * 查询企业的行业经费额度信息
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceExpensecontrolQuotaQueryResponse queryQuota(QueryQuotaParam param);

    /**
     * 查询可用的行业经费
     *
     * @param param 参数
     * @return Response
     */
    List<ExpenseControlConsultResultResponse> consultExpensecontrol(ConsultExpensecontrolParam param);

    /**
     * 行业经费支付
     *
     * @param param 参数
     * @return Response
     */
    ExpenseControlQuotaPayResultResponse quotaPay(QueryPayParam param);

    /**
     * 行业经费退款
     *
     * @param param 参数
     * @return Response
     */
    ExpenseControlQuotaRefundResultResponse quotaRefund(QuotaRefundParam param);

    /**
     * 查询行业经费额度状态
     *
     * @param param 参数
     * @return Response
     */
    ExpenseControlQuotaStatusQueryResultResponse queryQuotastatus(QueryQuotastatusParam param);

    /**
     * 创建部门
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcDepartmentCreateResponse createDepartment(CreateDepartmentParam param);

    /**
     * 删除部门
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcDepartmentDeleteResponse deleteDepartment(DeleteDepartmentParam param);

    /**
     * 修改部门
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcDepartmentInfoModifyResponse modifyDepartment(ModifyDepartmentParam param);

    /**
     * 查询部门详情
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcDepartmentInfoQueryResponse queryDepartment(QueryDepartmentParam param);

    /**
     * 查询下级部门
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcDepartmentSublistQueryResponse queryDepartmentSubList(QueryDepartmentSubListParam param);

    /**
     * 新增员工
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeAddResponse addEmployee(AddEmployeeParam param);

    /**
     * 批量创建员工
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeBatchcreateResponse batchCreateEmployee(BatchCreateEmployeeParam param);

    /**
     * 查询已邀请的员工
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeInviteQueryResponse queryEmployeeInvite(QueryEmployeeInviteParam param);

    /**
     * 删除员工
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeDeleteResponse deleteEmployee(DeleteEmployeeParam param);

    /**
     * 修改员工信息
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeInfoModifyResponse modifyEmployeeInfo(ModifyEmployeeInfoParam param);

    /**
     * 通知员工信息变更
     *
     * @param param 参数
     */
    void notifyEmployeeChange(NotifyEmployeeChangeParam param);

    /**
     * 查询员工详情
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeInfoQueryResponse queryEmployeeInfo(QueryEmployeeInfoParam param);

    /**
     * 查询员工ID列表
     *
     * @param param 参数
     * @return Response
     */
    AlipayCommerceEcEmployeeIdlistQueryResponse queryEmployeeIdList(QueryEmployeeIdListParam param);

    /**
     * 查询企业详情
     *
     * @param enterpriseId 企业Code
     * @return Response
     */
    AlipayCommerceEcEnterpriseInfoQueryResponse getEnterpriseInfo(String enterpriseId);

    /**
     * 创建行业经费额度
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceExpensecontrolQuotaCreateResponse quotaCreate(QuotaCreateParam param);

    /**
     * 删除企业
     *
     * @param enterpriseId 企业Code
     * @return Response
     */
    AlipayCommerceEcEnterpriseDeleteResponse enterpriseDelete(String enterpriseId);

    /**
     * 修改企业的行业经费额度
     *
     * @param param 参数
     * @return Response
     */
    AlipayEbppInvoiceExpensecontrolQuotaModifyResponse quotaModify(QuotaModifyParam param);
}
