/*
 * Connects this application's enterprise expense-control work to the payment platform and to local
 * subsidy bookkeeping. Most methods follow one path. They turn the param into a request, either as
 * Jackson-built bizContent through convertJsonStr or as an SDK model filled by
 * BeanUtils.copyProperties. They run it on the shared AlipayClient, log it, and turn a non-success
 * reply or an AlipayApiException into BusinessException. The local methods share consult and pay
 * counters, tracked money records and a Redis value keyed by trade_no. quotaPay needs that stored
 * consult value for its trade_no, and quotaRefund and queryQuotastatus work from the pay record
 * found for the trade_no. Pay and refund bookkeeping is handed off through PayRecordEvent and
 * RefundEvent.
 */
package com.syvador.corpCode.api.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.domain.AlipayCommerceEcEmployeeAddModel;
import com.alipay.api.domain.AlipayCommerceEcEmployeeInfoQueryModel;
import com.alipay.api.domain.AlipayCommerceEcEmployeeInviteQueryModel;
import com.alipay.api.domain.AlipayCommerceEcEnterpriseDeleteModel;
import com.alipay.api.domain.AlipayCommerceEcEnterpriseInfoModifyModel;
import com.alipay.api.domain.AlipayCommerceEcEnterpriseInfoQueryModel;
import com.alipay.api.domain.AlipayEbppInvoiceExpensecontrolQuotaCreateModel;
import com.alipay.api.domain.AlipayEbppInvoiceExpensecontrolQuotaModifyModel;
import com.alipay.api.request.AlipayCommerceEcConsumeDetailQueryRequest;
import com.alipay.api.request.AlipayCommerceEcEmployeeAddRequest;
import com.alipay.api.request.AlipayCommerceEcEmployeeInfoQueryRequest;
import com.alipay.api.request.AlipayCommerceEcEmployeeInviteQueryRequest;
import com.alipay.api.request.AlipayCommerceEcEnterpriseCreateRequest;
import com.alipay.api.request.AlipayCommerceEcEnterpriseDeleteRequest;
import com.alipay.api.request.AlipayCommerceEcEnterpriseInfoModifyRequest;
import com.alipay.api.request.AlipayCommerceEcEnterpriseInfoQueryRequest;
import com.alipay.api.request.AlipayEbppInvoiceEcorderOrderQueryRequest;
import com.alipay.api.request.AlipayEbppInvoiceExpensecontrolQuotaCreateRequest;
import com.alipay.api.request.AlipayEbppInvoiceExpensecontrolQuotaModifyRequest;
import com.alipay.api.request.AlipayEbppInvoiceExpensecontrolQuotaQueryRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionCreateRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionDeleteRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionDetailinfoQueryRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionExpenseruleCreateRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionExpenseruleDeleteRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionExpenseruleModifyRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionModifyRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionPageinfoQueryRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionScopeModifyRequest;
import com.alipay.api.request.AlipayEbppInvoiceInstitutionScopepageinfoQueryRequest;
import com.alipay.api.request.AlipayEbppInvoiceIssueruleCreateRequest;
import com.alipay.api.request.AlipayEbppInvoiceIssueruleDeleteRequest;
import com.alipay.api.request.AlipayEbppInvoiceIssueruleModifyRequest;
import com.alipay.api.request.AlipaySystemOauthTokenRequest;
import com.alipay.api.request.AlipayUserInfoShareRequest;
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
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvador.common.exception.BusinessException;
import com.syvador.common.util.BeanUtils;
import com.syvador.common.util.CollectionUtils;
import com.syvador.common.util.StringUtils;
import com.syvador.corpCode.api.AlipayEnterpriseCodeApiService;
import com.syvador.corpCode.helper.CorpCodeHelper;
import com.syvador.corpCode.helper.UserCountTracker;
import com.syvador.corpCode.helper.UserMoneyRecordTracker;
import com.syvador.corpCode.helper.UserPayCountTracker;
import com.syvador.corpCode.listener.PayRecordEvent;
import com.syvador.corpCode.listener.RefundEvent;
import com.syvador.corpCode.model.entity.MoneySubsidyRecord;
import com.syvador.corpCode.model.entity.RefundRecord;
import com.syvador.corpCode.model.enums.AlipayResultCodeEnum;
import com.syvador.corpCode.model.enums.PayStatusEnum;
import com.syvador.corpCode.model.enums.RefundModeEnum;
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
import com.syvador.corpCode.model.vo.QueryRecord;
import com.syvador.corpCode.service.CorpCodeBizService;
import com.syvador.corpCode.service.SubsidyService;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.event.local.LocalEventPublisher;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring service that wraps the platform SDK calls for institutions, rules, quotas, employees and
 * enterprises. The consult, pay, refund and status methods work differently: they answer from
 * local records, counters and Redis and never call the platform client.
 */
@Service
public class AlipayEnterpriseCodeApiServiceImpl implements AlipayEnterpriseCodeApiService {


    /**
     * Shared by all methods. Each log line renders request and response with fastjson, which is
     * independent of the Jackson JSON actually sent as bizContent.
     */
    private static final Logger log = LoggerFactory.getLogger(AlipayEnterpriseCodeApiServiceImpl.class);

    /**
     * Every platform call in this class goes through this one client, including the token and
     * user-info calls. No gateway, app identity or signing setting is chosen per call here.
     */
    @Resource
    private AlipayClient alipayClient;

    /**
     * Backs the local flow. It computes the subsidy in consults and attaches a reused money record
     * to a new trade_no. It also looks up the pay and refund records that quotaPay, quotaRefund
     * and queryQuotastatus answer from.
     */
    @Resource
    private SubsidyService subsidyService;

    /**
     * Used only in quotaPay, to read the value stored for a trade_no.
     */
    @Resource
    private RedisUtil redisUtil;

    /**
     * Consult counter. It is checked and incremented only in consultExpensecontrol.
     */
    @Resource
    private UserCountTracker userCountTracker;

    /**
     * Consulted once per consult call, to check that the first standard id exists. No other method
     * in this class uses it.
     */
    @Resource
    private CorpCodeBizService corpCodeBizService;

    /**
     * Pay counter. It is checked in consultExpensecontrol and incremented in quotaPay, so a
     * confirmed pay counts against later consults.
     */
    @Resource
    private UserPayCountTracker userPayCountTracker;

    /**
     * Per-employee money records. They are reused by consults once the consult count is reached,
     * and removed when a pay is confirmed.
     */
    @Resource
    private UserMoneyRecordTracker userMoneyRecordTracker;


    /**
     * Builds the bizContent string with Jackson. The JSON keys sent to the platform are therefore
     * the property names Jackson derives from the param class, not fastjson's, which this class
     * uses for logging and for reading the stored consult record. A serialization failure becomes
     * a BusinessException with a fixed message, after the input is logged.
     */
    private String convertJsonStr(Object object) {
        // Assigned only inside the try. The catch always throws, so the return below never sees it
        // unset.
        String str;
        try {
            // A new mapper is created on every call and no settings are applied to it, so the
            // default Jackson mapping decides the request JSON.
            ObjectMapper mapper = new ObjectMapper();
            // With the default mapper, the param's getters and public fields are written. Null
            // properties are written as JSON null unless the param class is annotated otherwise.
            str = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // The input is rendered with fastjson for the log, so the object Jackson could not
            // write is still recorded.
            log.error("eccApi参数转换错误，请检查参数, data:{}", JSON.toJSONString(object));
            // BusinessException is not an AlipayApiException. It therefore passes straight through
            // the catch blocks of the bizContent methods, and their callers see this fixed message
            // unchanged.
            throw new BusinessException("eccApi参数转换错误，请检查参数");
        }
        // The string is used as-is for setBizContent. No further fields are added to it here.
        return str;
    }

    /**
     * Changes the scope of an institution. The param becomes bizContent through convertJsonStr.
     * When the platform rejects the call without a sub message, the exception text falls back to
     * EC_CREATE_QUOTA_ERROR's message.
     */
    @Override
    public AlipayEbppInvoiceInstitutionScopeModifyResponse institutionScopeModify(InstitutionScopeParam input) {
        // Created before the try so that the catch can still log it when execute fails.
        AlipayEbppInvoiceInstitutionScopeModifyRequest request = new AlipayEbppInvoiceInstitutionScopeModifyRequest();
        try {
            // If convertJsonStr throws, the request is never sent, and the only log entry is the
            // converter's own error line.
            request.setBizContent(convertJsonStr(input));
            // execute signs and sends the request and parses the reply into the response type.
            // Network, signing and parsing failures arrive as AlipayApiException and are handled
            // by the catch below.
            AlipayEbppInvoiceInstitutionScopeModifyResponse response = alipayClient.execute(request);
            // Written for every reply, success or not. A failed call therefore appears once here
            // at info level and again at error level below.
            log.info("修改制度范围，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            // This result check is repeated for every platform call in this class. A non-success
            // response is logged and turned into a BusinessException that carries the platform's
            // sub message, or a fallback message from AlipayResultCodeEnum when there is none. A
            // null response passes the check and is returned as null.
            if (response != null && !response.isSuccess()) {
                log.error("修改制度范围，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            // A successful response is returned without reading any of its fields. Callers extract
            // the result data themselves.
            return response;
        } catch (AlipayApiException e) {
            log.error("修改制度范围，request:{}", JSON.toJSONString(request));
            // Only the exception's localized message is passed on. The log holds the request but
            // no response, because none was obtained.
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Modifies enterprise information through the SDK model rather than bizContent, so the param's
     * Jackson naming has no effect on this call.
     */
    @Override
    public AlipayCommerceEcEnterpriseInfoModifyResponse updateEnterprise(UpdateEnterpriseParam input) {
        AlipayCommerceEcEnterpriseInfoModifyRequest request = new AlipayCommerceEcEnterpriseInfoModifyRequest();
        try {
            AlipayCommerceEcEnterpriseInfoModifyModel model = new AlipayCommerceEcEnterpriseInfoModifyModel();
            // Unlike the bizContent methods, this request is built from the SDK model. Only the
            // values the property copy can match to the model's fields reach the platform.
            BeanUtils.copyProperties(input, model);
            // setBizModel leaves serialization to the SDK, which writes the model's own field
            // names.
            request.setBizModel(model);
            AlipayCommerceEcEnterpriseInfoModifyResponse response = alipayClient.execute(request);
            log.info("修改企业，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("修改企业，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                // The fallback is EC_CREATE_QUOTA_ERROR's message, the same as in every
                // model-based call in this class.
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            // The model is already attached when execute throws, so this logged request shows the
            // copied fields.
            log.error("修改企业，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Creates an expense-control institution. The whole CreateInstitutionParam is sent as
     * bizContent, so every property Jackson writes becomes a request field.
     */
    @Override
    public AlipayEbppInvoiceInstitutionCreateResponse createInstitution(CreateInstitutionParam input) {
        //创建费控制度接口
        AlipayEbppInvoiceInstitutionCreateRequest request = new AlipayEbppInvoiceInstitutionCreateRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionCreateResponse response = alipayClient.execute(request);
            log.info("创建费控制度接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("创建费控制度接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            // The caller reads the created institution's data from this response. Nothing is
            // stored locally.
            return response;
        } catch (AlipayApiException e) {
            log.error("创建费控制度接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Edits an existing institution with the same bizContent path and error mapping as
     * createInstitution. Which institution changes is decided by the fields of
     * ModifyInstitutionParam.
     */
    @Override
    public AlipayEbppInvoiceInstitutionModifyResponse modifyInstitution(ModifyInstitutionParam input) {
        //编辑费控制度接口
        AlipayEbppInvoiceInstitutionModifyRequest request = new AlipayEbppInvoiceInstitutionModifyRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionModifyResponse response = alipayClient.execute(request);
            log.info("编辑费控制度接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("编辑费控制度接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("编辑费控制度接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Deletes an institution. A success reply is returned as is, and no local record, counter or
     * Redis entry is touched.
     */
    @Override
    public AlipayEbppInvoiceInstitutionDeleteResponse deleteInstitution(DeleteInstitutionParam input) {
        //删除费控制度接口
        AlipayEbppInvoiceInstitutionDeleteRequest request = new AlipayEbppInvoiceInstitutionDeleteRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionDeleteResponse response = alipayClient.execute(request);
            log.info("删除费控制度接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("删除费控制度接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("删除费控制度接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Creates a usage rule from the param's bizContent. A rejection becomes BusinessException with
     * the platform's sub message, or the EC_CREATE_QUOTA_ERROR text when there is none.
     */
    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleCreateResponse createExpenserule(CreateExpenseruleParam input) {
        //创建使用规则接口
        AlipayEbppInvoiceInstitutionExpenseruleCreateRequest request = new AlipayEbppInvoiceInstitutionExpenseruleCreateRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionExpenseruleCreateResponse response = alipayClient.execute(request);
            log.info("创建使用规则接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("创建使用规则接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("创建使用规则接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Edits a usage rule. Failures are mapped the same way as in rule creation, including the
     * EC_CREATE_QUOTA_ERROR fallback.
     */
    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleModifyResponse modifyExpenserule(ModifyExpenseruleParam input) {
        //编辑使用规则接口
        AlipayEbppInvoiceInstitutionExpenseruleModifyRequest request = new AlipayEbppInvoiceInstitutionExpenseruleModifyRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionExpenseruleModifyResponse response = alipayClient.execute(request);
            log.info("编辑使用规则接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("编辑使用规则接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("编辑使用规则接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Deletes a usage rule. The outcome is only logged and returned; there is no local cleanup
     * here.
     */
    @Override
    public AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse deleteExpenserule(DeleteExpenseruleParam input) {
        //删除使用规则接口
        AlipayEbppInvoiceInstitutionExpenseruleDeleteRequest request = new AlipayEbppInvoiceInstitutionExpenseruleDeleteRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionExpenseruleDeleteResponse response = alipayClient.execute(request);
            log.info("删除使用规则接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("删除使用规则接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("删除使用规则接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Creates an automatic quota issue rule from bizContent. Only isSuccess and the sub message
     * are inspected; the rest of the reply goes back to the caller untouched.
     */
    @Override
    public AlipayEbppInvoiceIssueruleCreateResponse createIssuerule(CreateIssueruleParam input) {
        //创建自动额度发放规则接口
        AlipayEbppInvoiceIssueruleCreateRequest request = new AlipayEbppInvoiceIssueruleCreateRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceIssueruleCreateResponse response = alipayClient.execute(request);
            log.info("创建自动额度发放规则接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("创建自动额度发放规则接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("创建自动额度发放规则接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Edits an automatic issue rule. It behaves like createIssuerule apart from the request and
     * response types.
     */
    @Override
    public AlipayEbppInvoiceIssueruleModifyResponse modifyIssuerule(ModifyIssueruleParam input) {
        //编辑自动额度发放规则接口
        AlipayEbppInvoiceIssueruleModifyRequest request = new AlipayEbppInvoiceIssueruleModifyRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceIssueruleModifyResponse response = alipayClient.execute(request);
            log.info("编辑自动额度发放规则接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("编辑自动额度发放规则接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("编辑自动额度发放规则接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Deletes an automatic issue rule with the same check and exception mapping as the other rule
     * calls.
     */
    @Override
    public AlipayEbppInvoiceIssueruleDeleteResponse deleteIssuerule(DeleteIssueruleParam input) {
        //删除自动额度发放规则接口
        AlipayEbppInvoiceIssueruleDeleteRequest request = new AlipayEbppInvoiceIssueruleDeleteRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceIssueruleDeleteResponse response = alipayClient.execute(request);
            log.info("删除自动额度发放规则接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("删除自动额度发放规则接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("删除自动额度发放规则接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Issues a quota by hand from bizContent. quotaCreate targets the same platform request type
     * but fills an SDK model instead, so the field names come from Jackson here and from the model
     * there.
     */
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaCreateResponse createQuota(CreateQuotaParam input) {
        //手动发放额度接口
        AlipayEbppInvoiceExpensecontrolQuotaCreateRequest request = new AlipayEbppInvoiceExpensecontrolQuotaCreateRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceExpensecontrolQuotaCreateResponse response = alipayClient.execute(request);
            log.info("手动发放额度接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("手动发放额度接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("手动发放额度接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Changes a manually issued quota through bizContent. It is the only call in the class whose
     * fallback message is EC_MODIFY_QUOTA_ERROR's.
     */
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaModifyResponse modifyQuota(ModifyQuotaParam input) {
        //修改手动发放额度接口
        AlipayEbppInvoiceExpensecontrolQuotaModifyRequest request = new AlipayEbppInvoiceExpensecontrolQuotaModifyRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceExpensecontrolQuotaModifyResponse response = alipayClient.execute(request);
            log.info("修改手动发放额度接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("修改手动发放额度接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_MODIFY_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("修改手动发放额度接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    @Override
    public AlipayEbppInvoiceExpensecontrolIssuebatchCreateResponse cancelIssuebatch(CancelIssuebatchParam input) {
        return null;
    }

    /**
     * Fetches the details of one consumption. A rejection without a sub message falls back to
     * EC_CONSUME_QUERY_ERROR's text.
     */
    @Override
    public AlipayCommerceEcConsumeDetailQueryResponse queryConsumeDetail(QueryConsumeDetailParam input) {
        //费控单详情查询接口
        AlipayCommerceEcConsumeDetailQueryRequest request = new AlipayCommerceEcConsumeDetailQueryRequest();
        try {
            // The query options are fixed here and overwrite whatever the caller set, so this call
            // changes the input object.
            input.setQueryOptions(new String[]{"Refund","Ticket", "Multimedia","ORDER"});
            // Serialized after the options are set, so the platform always receives these four
            // options whatever the caller passed.
            request.setBizContent(convertJsonStr(input));
            AlipayCommerceEcConsumeDetailQueryResponse response = alipayClient.execute(request);
            log.info("企业码账单详情查询接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业码账单详情查询接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                // Only isSuccess decides failure. A successful reply with little or no detail is
                // returned as is, not treated as an error.
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CONSUME_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业码账单详情查询接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Queries an enterprise-code order through bizContent. A rejection without a sub message falls
     * back to EC_INVOICE_ORDER_QUERY_ERROR's text.
     */
    @Override
    public AlipayEbppInvoiceEcorderOrderQueryResponse queryInvoiceOrder(QueryInvoiceOrderParam input) {
        //企业码订单查询接口
        AlipayEbppInvoiceEcorderOrderQueryRequest request = new AlipayEbppInvoiceEcorderOrderQueryRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceEcorderOrderQueryResponse response = alipayClient.execute(request);
            log.info("企业码订单查询接口，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业码订单查询接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_INVOICE_ORDER_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业码订单查询接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Queries an employee's available quota on the platform. This is a live platform lookup,
     * separate from the local subsidy amounts that consultExpensecontrol works out.
     */
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaQueryResponse queryQuota(QueryQuotaParam input) {
        //员工可用额度查询接口
        AlipayEbppInvoiceExpensecontrolQuotaQueryRequest request = new AlipayEbppInvoiceExpensecontrolQuotaQueryRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceExpensecontrolQuotaQueryResponse response = alipayClient.execute(request);
            log.info("企业码员工可用额度，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业码员工可用额度，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_QUOTA_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业码员工可用额度，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Answers the pre-payment consult for one trade. It decides how much subsidy, if any, the
     * employee may use and reports that amount for every id in standard_id_list. Amounts arrive
     * and leave as integer cents and are handled inside as BigDecimal yuan. Every refusal,
     * including an unknown standard, is returned as a QUOTA_NOT_ENOUGH result rather than thrown,
     * so the caller always gets a normal consult answer.
     */
    @Override
    public List<ExpenseControlConsultResultResponse> consultExpensecontrol(ConsultExpensecontrolParam input) {
        // Read once. The whole list, not only the first id, is echoed back in every result this
        // method returns.
        List<String> standardIdList = input.getStandard_id_list();
        // A null or empty standard list is the only input rejected with an exception here.
        // Everything below relies on at least one element.
        if (CollectionUtils.isEmpty(standardIdList)) {
            throw new BusinessException(AlipayResultCodeEnum.STANDARD_EMPTY.getMessage());
        }
        // Only the first standard id is checked for existence. Any further ids are echoed back in
        // the result without a lookup.
        if (!corpCodeBizService.checkIsExistStandard(standardIdList.get(0))) {
            // Logged at error level with the full input. The other refusals in this method return
            // without a log line.
            log.error("制度不存在:{}", JSON.toJSONString(input));
            return CorpCodeHelper.getConsultFailResData(standardIdList, "QUOTA_NOT_ENOUGH", "额度不足");
        }
        // The pay-count limit is checked before any amount work. An employee who has reached it is
        // refused without touching the subsidy service or the consult counter.
        if (userPayCountTracker.isReachedTimes(input.getEmployee_id(), new Date())) {
            // This refusal comes before apply_amount is read. An employee over the pay limit
            // therefore gets this fail result even when apply_amount is null.
            return CorpCodeHelper.getConsultFailResData(standardIdList, "QUOTA_NOT_ENOUGH", "额度不足");
        }
        // apply_amount must be non-null, because unboxing a null Integer on the next line throws
        // NullPointerException.
        Integer applyAmount = input.getApply_amount();
        // Converts cents to yuan, e.g. 1250 becomes 12.5. Dividing by 100 always gives a
        // terminating decimal, so this divide without a scale cannot throw.
        BigDecimal applyAmount_Y = new BigDecimal(applyAmount).divide(new BigDecimal(100));
        // Once the consult count is reached, no new subsidy is computed if a stored money record
        // matches this employee and amount. That record is registered against the new trade_no
        // with its subsidy id, and its amount is returned. This path neither calls
        // getMoneySubsidyByOrder nor records another consult.
        if (userCountTracker.isReachedTimes(input.getEmployee_id(), new Date())) {
            // The amount handed to the tracker is the exact quotient with the smallest scale that
            // holds it. For example, 1200 cents arrives as 12 with scale 0, and 1250 cents as 12.5
            // with scale 1.
            QueryRecord record = userMoneyRecordTracker.getRecord(input.getEmployee_id(), applyAmount_Y);
            // When no record matches, control falls through to the normal computation below
            // instead of refusing.
            if (Objects.nonNull(record)) {
                // The reused subsidy amount and subsidy id are attached to this consult's
                // trade_no. The record is not removed from userMoneyRecordTracker here; only
                // quotaPay calls deleteUserRecord.
                subsidyService.addRedisQueryRecord(input.getTrade_no(), record.getSubsidyMoney(), record.getSubsidyId());
                // Converts yuan back to cents. intValue drops anything below a cent, e.g. 12.345
                // yuan becomes 1234.
                return CorpCodeHelper.getConsultSucResData(standardIdList, record.getSubsidyMoney().multiply(new BigDecimal(100)).intValue());
            }
        }
        // Reached when the count is below the limit, and also when it is reached but no stored
        // record matched.
        BigDecimal moneySubsidy = subsidyService.getMoneySubsidyByOrder(input.getTrade_no(), input.getEmployee_id(), applyAmount_Y);
        // A zero or negative subsidy is a refusal. compareTo is used so that 0 and 0.00 are
        // treated alike.
        if (moneySubsidy.compareTo(new BigDecimal("0")) <= 0) {
            // By the time this refusal is returned, getMoneySubsidyByOrder has already run with
            // this trade_no.
            return CorpCodeHelper.getConsultFailResData(standardIdList, "QUOTA_NOT_ENOUGH", "额度不足");
        }
        // The consult count grows only after a positive subsidy, so refused consults do not use up
        // the allowance.
        userCountTracker.recordUserCount(input.getEmployee_id(), new Date());

        // For example, a subsidy of 8.5 yuan is reported as 850 for every id. The amount comes
        // from the subsidy service and is not capped against apply_amount in this method.
        return CorpCodeHelper.getConsultSucResData(standardIdList, moneySubsidy.multiply(new BigDecimal(100)).intValue());
    }

    /**
     * Confirms the deduction for a trade that was consulted earlier. It can be called again for
     * the same trade_no: an existing pay record decides the answer without repeating any side
     * effects.
     */
    @Override
    public ExpenseControlQuotaPayResultResponse quotaPay(QueryPayParam input) {
        // Read once and used both for the blank check and to build the Redis key below.
        String trade_no = input.getTrade_no();
        if (StringUtils.isBlank(trade_no)) {
            throw new BusinessException(AlipayResultCodeEnum.PAY_PARAM_EMPTY.getMessage());
        }
        // The lookup receives the whole param, and SubsidyService decides which fields identify
        // the record. quotaRefund, by contrast, looks up by trade_no only.
        MoneySubsidyRecord payRecord = subsidyService.isExistPayRecord(input);
        // Only the REFUND and DEDUCT statuses end the call here. A record in any other status
        // carries on as if no record existed.
        if (Objects.nonNull(payRecord)) {
            // 扣款记录是否存在，存在直接返回结果
            if (payRecord.getStatus().equals(PayStatusEnum.REFUND.getType())) {
                // A pay retried after a refund is answered as a failure with code REFUND, so the
                // refunded quota is not charged again.
                return CorpCodeHelper.getPayFailResData("REFUND", "额度已被退款");
            } else if (payRecord.getStatus().equals(PayStatusEnum.DEDUCT.getType())) {
                // A repeated pay on a deducted trade returns success without touching the
                // counters, Redis or events.
                return CorpCodeHelper.getPaySucResData();
            }
        }
        // Payment depends on a value stored under this key for the trade_no. Without it the call
        // fails with the same error as a blank trade_no.
        Object o = redisUtil.get("consult:subsidy:" + trade_no);
        if (Objects.isNull(o)) {
            // This is thrown rather than returned as a pay-fail result, so a pay without a stored
            // consult value reaches the caller as an error.
            throw new BusinessException(AlipayResultCodeEnum.PAY_PARAM_EMPTY.getMessage());
        }
        // The pay count is recorded before the stored value is parsed. A parse failure on the next
        // line therefore still leaves the count incremented.
        userPayCountTracker.recordUserCount(input.getEmployee_id(), new Date());
        // The stored value must be JSON that fastjson can map onto QueryRecord. Its queryDate and
        // subsidyMoney pick out which tracked money record to remove.
        QueryRecord queryRecord = JSON.parseObject(o.toString(), QueryRecord.class);
        // Removal is keyed by employee, the consult's query date and its subsidy amount. It is
        // therefore aimed at the money record of the consult this pay confirms.
        userMoneyRecordTracker.deleteUserRecord(input.getEmployee_id(), queryRecord.getQueryDate(), queryRecord.getSubsidyMoney());

        // This method does not write the pay record itself. The PayRecordEvent handler receives
        // both the consult record and the pay input, and success is returned once the event has
        // been published.
        PayRecordEvent payRecordEvent = new PayRecordEvent();
        // The parsed QueryRecord, not the raw Redis string, goes to the handler. The handler gets
        // typed values such as the query date, subsidy amount and subsidy id.
        payRecordEvent.setQueryRecord(queryRecord);
        payRecordEvent.setInput(input);
        // No result from the handler is read back here.
        LocalEventPublisher.publish(payRecordEvent);
        return CorpCodeHelper.getPaySucResData();
    }

    /**
     * Handles both refund modes for a trade that has a pay record. Repeating a call gives the same
     * answer: outcomes that were already applied return success without publishing again.
     */
    @Override
    public ExpenseControlQuotaRefundResultResponse quotaRefund(QuotaRefundParam input) {
        // Found by trade_no alone, so refund_no and refund_mode play no part in whether any refund
        // is possible.
        MoneySubsidyRecord payRecord = subsidyService.getPayRecordByTradeNo(input.getTrade_no());
        // Without a pay record there is nothing to refund, so QUOTA_NOT_DEDUCT is reported instead
        // of an exception.
        if (Objects.isNull(payRecord)) {
            // Returned before refund_mode is read, so an unknown trade gets this answer even when
            // the mode is null.
            return CorpCodeHelper.getRefundFailResData("QUOTA_NOT_DEDUCT", "额度未被扣减");
        }

        // refund_mode must be non-null, because equals is called on it directly.
        String refund_mode = input.getRefund_mode();
        // Recover mode works as follows. A trade already recovered answers success again. A
        // deducted trade is recovered through the event. A trade that was already refunded cannot
        // be recovered.
        if (refund_mode.equals(RefundModeEnum.RECOVER.getType())) {
            // 恢复
            if (payRecord.getStatus().equals(PayStatusEnum.RECOVER.getType())) {
                // Answered as success with nothing published, so repeated recover calls change
                // nothing.
                return CorpCodeHelper.getRefundSucResData();
            } else if (payRecord.getStatus().equals(PayStatusEnum.DEDUCT.getType())) {
                // Publishes a RefundEvent. Any change to the pay record's status is left to the
                // event handler, not made by this method.
                updateRefund(input);
                return CorpCodeHelper.getRefundSucResData();
            } else if (payRecord.getStatus().equals(PayStatusEnum.REFUND.getType())) {
                // QUOTA_REFUNDED tells the caller that the trade was refunded before this recover
                // arrived.
                return CorpCodeHelper.getRefundFailResData("QUOTA_REFUNDED", "额度已被退款");
            }
        }
        // This is a separate if, not an else-if. A recover call whose status matched none of the
        // three branches fails this test and ends at the final return with success.
        if (refund_mode.equals(RefundModeEnum.REFUND.getType())) {
            // Repeated refund notifications are matched on trade_no plus refund_no. The same
            // refund is therefore never published twice, while each distinct refund_no is applied.
            if (subsidyService.isExistRefundRecord(input.getTrade_no(), input.getRefund_no())) {
                // The duplicate check runs before the status check. A repeated refund_no is
                // therefore answered with success even if the trade has been recovered since.
                return CorpCodeHelper.getRefundSucResData();
            }
            // A recovered trade cannot later be refunded.
            if (payRecord.getStatus().equals(PayStatusEnum.RECOVER.getType())) {
                // 恢复
                return CorpCodeHelper.getRefundFailResData("QUOTA_RECOVERED", "额度已被恢复");
            } else if (payRecord.getStatus().equals(PayStatusEnum.DEDUCT.getType()) || payRecord.getStatus().equals(PayStatusEnum.REFUND.getType())) {
                // 退款可以多次进行
                updateRefund(input);
                // For example, refunds r1 and r2 on one deducted trade publish two events. A
                // repeated r1 is caught by the duplicate check above and publishes nothing.
                return CorpCodeHelper.getRefundSucResData();
            }
        }
        // Reached for any mode and status pair not handled above. It reports success without
        // publishing anything.
        return CorpCodeHelper.getRefundSucResData();
    }

    /**
     * Refund and recover state is changed only by the RefundEvent handler. This method just
     * publishes the input.
     */
    private void updateRefund(QuotaRefundParam input) {
        // The whole refund input, mode included, goes into the event, so one handler serves both
        // recover and refund.
        RefundEvent refundEvent = new RefundEvent();
        refundEvent.setInput(input);
        // quotaRefund reports success right after this returns, without reading any outcome from
        // the handler.
        LocalEventPublisher.publish(refundEvent);
    }

    /**
     * A read-only status lookup. No record, counter or Redis value is changed.
     */
    @Override
    public ExpenseControlQuotaStatusQueryResultResponse queryQuotastatus(QueryQuotastatusParam input) {
        // A blank trade_no throws, while an unknown trade_no returns empty data. Callers must read
        // "no deduction" from the empty result, not from an exception.
        if (StringUtils.isBlank(input.getTrade_no())) {
            throw new BusinessException(AlipayResultCodeEnum.PAY_PARAM_EMPTY.getMessage());
        }
        // Looked up the same way as in quotaRefund, by trade_no alone.
        MoneySubsidyRecord payRecord = subsidyService.getPayRecordByTradeNo(input.getTrade_no());
        if (Objects.isNull(payRecord)) {
            // An unknown trade is logged at info level only and answered normally.
            log.info("扣款记录不存在:{}", JSON.toJSONString(input));
            return CorpCodeHelper.getQueryEmptyData();
        }
        // Refunds are fetched separately so the status result can list every refund made against
        // the one pay record.
        List<RefundRecord> refundRecordList = subsidyService.getRefundRecordList(input.getTrade_no());
        // The pay record and its refund list are both handed to the helper, which builds the
        // single status result from them.
        return CorpCodeHelper.getQueryData(payRecord, refundRecordList);
    }

    @Override
    public AlipayCommerceEcDepartmentCreateResponse createDepartment(CreateDepartmentParam input) {
        return null;
    }

    @Override
    public AlipayCommerceEcDepartmentDeleteResponse deleteDepartment(DeleteDepartmentParam input) {
        return null;
    }

    @Override
    public AlipayCommerceEcDepartmentInfoModifyResponse modifyDepartment(ModifyDepartmentParam input) {
        return null;
    }

    @Override
    public AlipayCommerceEcDepartmentInfoQueryResponse queryDepartment(QueryDepartmentParam input) {
        return null;
    }

    @Override
    public AlipayCommerceEcDepartmentSublistQueryResponse queryDepartmentSubList(QueryDepartmentSubListParam input) {
        return null;
    }

    /**
     * Adds an employee through the SDK model. Only the properties that BeanUtils can match onto
     * the model's fields are sent to the platform.
     */
    @Override
    public AlipayCommerceEcEmployeeAddResponse addEmployee(AddEmployeeParam input) {
        AlipayCommerceEcEmployeeAddRequest request = new AlipayCommerceEcEmployeeAddRequest();
        try {
            AlipayCommerceEcEmployeeAddModel model = new AlipayCommerceEcEmployeeAddModel();
            BeanUtils.copyProperties(input, model);
            request.setBizModel(model);
            AlipayCommerceEcEmployeeAddResponse response = alipayClient.execute(request);
            log.info("创建员工，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("创建员工接口，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                // The fallback is EC_CREATE_QUOTA_ERROR's message here as well, even though this
                // call creates an employee rather than a quota.
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("创建员工接口，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    @Override
    public AlipayCommerceEcEmployeeBatchcreateResponse batchCreateEmployee(BatchCreateEmployeeParam input) {
        return null;
    }

    /**
     * Queries an employee invitation through the SDK model copied from the param. The result is
     * returned for the caller to read, and nothing is kept locally.
     */
    @Override
    public AlipayCommerceEcEmployeeInviteQueryResponse queryEmployeeInvite(QueryEmployeeInviteParam input) {
        AlipayCommerceEcEmployeeInviteQueryRequest request = new AlipayCommerceEcEmployeeInviteQueryRequest();
        try {
            AlipayCommerceEcEmployeeInviteQueryModel model = new AlipayCommerceEcEmployeeInviteQueryModel();
            BeanUtils.copyProperties(input, model);
            request.setBizModel(model);
            AlipayCommerceEcEmployeeInviteQueryResponse response = alipayClient.execute(request);
            log.info("获取员工邀请链接，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("获取员工邀请链接，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("获取员工邀请链接，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    @Override
    public AlipayCommerceEcEmployeeDeleteResponse deleteEmployee(DeleteEmployeeParam input) {
        return null;
    }

    @Override
    public AlipayCommerceEcEmployeeInfoModifyResponse modifyEmployeeInfo(ModifyEmployeeInfoParam input) {
        return null;
    }

    @Override
    public void notifyEmployeeChange(NotifyEmployeeChangeParam input) {

    }

    /**
     * Queries one employee's details through the SDK model copied from the param, with the same
     * success check and exception mapping as addEmployee.
     */
    @Override
    public AlipayCommerceEcEmployeeInfoQueryResponse queryEmployeeInfo(QueryEmployeeInfoParam input) {
        AlipayCommerceEcEmployeeInfoQueryRequest request = new AlipayCommerceEcEmployeeInfoQueryRequest();
        try {
            AlipayCommerceEcEmployeeInfoQueryModel model = new AlipayCommerceEcEmployeeInfoQueryModel();
            BeanUtils.copyProperties(input, model);
            request.setBizModel(model);
            AlipayCommerceEcEmployeeInfoQueryResponse response = alipayClient.execute(request);
            log.info("查询员工详情，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("查询员工详情，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("查询员工详情，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    @Override
    public AlipayCommerceEcEmployeeIdlistQueryResponse queryEmployeeIdList(QueryEmployeeIdListParam input) {
        return null;
    }

    /**
     * Looks up an enterprise by id alone. The id is set directly on the model, so no property copy
     * is involved.
     */
    @Override
    public AlipayCommerceEcEnterpriseInfoQueryResponse getEnterpriseInfo(String enterprise_id) {
        AlipayCommerceEcEnterpriseInfoQueryRequest request = new AlipayCommerceEcEnterpriseInfoQueryRequest();
        try {
            AlipayCommerceEcEnterpriseInfoQueryModel model = new AlipayCommerceEcEnterpriseInfoQueryModel();
            model.setEnterpriseId(enterprise_id);
            request.setBizModel(model);
            AlipayCommerceEcEnterpriseInfoQueryResponse response = alipayClient.execute(request);
            log.info("查询企业信息，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("查询企业信息，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("查询企业信息，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    // 企业发放额度接口
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaCreateResponse quotaCreate(QuotaCreateParam input) {
        // Targets the same platform request type as createQuota but fills the SDK model by
        // property copy. The field names come from the model here and from Jackson there.
        AlipayEbppInvoiceExpensecontrolQuotaCreateRequest request = new AlipayEbppInvoiceExpensecontrolQuotaCreateRequest();
        try {
            AlipayEbppInvoiceExpensecontrolQuotaCreateModel model = new AlipayEbppInvoiceExpensecontrolQuotaCreateModel();
            BeanUtils.copyProperties(input, model);
            request.setBizModel(model);
            AlipayEbppInvoiceExpensecontrolQuotaCreateResponse response = alipayClient.execute(request);
            log.info("服务商创建企业额度，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("服务商创建企业额度，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("服务商创建企业额度，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    // 服务商注销企业接口
    @Override
    public AlipayCommerceEcEnterpriseDeleteResponse enterpriseDelete(String enterpriseId) {
        // Deletes an enterprise using only its id, set directly on the model. Like
        // getEnterpriseInfo, it takes a bare id rather than a param object.
        AlipayCommerceEcEnterpriseDeleteRequest request = new AlipayCommerceEcEnterpriseDeleteRequest();
        try {
            AlipayCommerceEcEnterpriseDeleteModel model = new AlipayCommerceEcEnterpriseDeleteModel();
            model.setEnterpriseId(enterpriseId);
            request.setBizModel(model);
            AlipayCommerceEcEnterpriseDeleteResponse response = alipayClient.execute(request);
            log.info("服务商注销企业，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("服务商注销企业，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("服务商注销企业，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    // 服务商修改企业额度接口
    @Override
    public AlipayEbppInvoiceExpensecontrolQuotaModifyResponse quotaModify(QuotaModifyParam input) {
        // Model-based counterpart of modifyQuota on the same request type. Its fallback message is
        // EC_CREATE_QUOTA_ERROR's rather than EC_MODIFY_QUOTA_ERROR's.
        AlipayEbppInvoiceExpensecontrolQuotaModifyRequest request = new AlipayEbppInvoiceExpensecontrolQuotaModifyRequest();
        try {
            AlipayEbppInvoiceExpensecontrolQuotaModifyModel model = new AlipayEbppInvoiceExpensecontrolQuotaModifyModel();
            BeanUtils.copyProperties(input, model);
            request.setBizModel(model);
            AlipayEbppInvoiceExpensecontrolQuotaModifyResponse response = alipayClient.execute(request);
            log.info("服务商修改企业额度，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("服务商修改企业额度，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_CREATE_QUOTA_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("服务商修改企业额度，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Sends the institution page-info query as bizContent. The fallback is
     * EC_INSTITUTION_QUERY_ERROR's message, which queryInstitutionInfo and create use as well.
     */
    @Override
    public AlipayEbppInvoiceInstitutionPageinfoQueryResponse queryInstitution(QueryInstitutionParam input) {
        AlipayEbppInvoiceInstitutionPageinfoQueryRequest request = new AlipayEbppInvoiceInstitutionPageinfoQueryRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionPageinfoQueryResponse response = alipayClient.execute(request);
            log.info("企业码费控制度查询，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业码费控制度查询，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_INSTITUTION_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业码费控制度查询，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Queries the scope of an institution through bizContent. This is the only call whose fallback
     * is EC_INSTITUTION_SCOPE_QUERY_ERROR's message.
     */
    @Override
    public AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse queryInstitutionScope(QueryInstitutionScopeParam input) {
        AlipayEbppInvoiceInstitutionScopepageinfoQueryRequest request = new AlipayEbppInvoiceInstitutionScopepageinfoQueryRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionScopepageinfoQueryResponse response = alipayClient.execute(request);
            log.info("企业码费控制度人员查询，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业码费控制度人员查询，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_INSTITUTION_SCOPE_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业码费控制度人员查询，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Queries one institution's details through bizContent, with the same fallback message as
     * queryInstitution.
     */
    @Override
    public AlipayEbppInvoiceInstitutionDetailinfoQueryResponse queryInstitutionInfo(QueryInstitutionInfoParam input) {
        AlipayEbppInvoiceInstitutionDetailinfoQueryRequest request = new AlipayEbppInvoiceInstitutionDetailinfoQueryRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayEbppInvoiceInstitutionDetailinfoQueryResponse response = alipayClient.execute(request);
            log.info("企业码费控制度详情查询，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业码费控制度详情查询，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_INSTITUTION_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业码费控制度详情查询，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * Creates an enterprise on the platform from the Jackson JSON of CreateEcEnterpriseParam and
     * returns the response for the caller to read.
     */
    @Override
    public AlipayCommerceEcEnterpriseCreateResponse create(CreateEcEnterpriseParam input) {
        AlipayCommerceEcEnterpriseCreateRequest request = new AlipayCommerceEcEnterpriseCreateRequest();
        try {
            request.setBizContent(convertJsonStr(input));
            AlipayCommerceEcEnterpriseCreateResponse response = alipayClient.execute(request);
            System.out.println(response.getBody());
            log.info("企业入驻，并返回签约链接，response:{}, request: {}", JSON.toJSONString(response), JSON.toJSONString(request));
            if (response != null && !response.isSuccess()) {
                log.error("企业入驻，并返回签约链接，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException(Optional.ofNullable(response.getSubMsg()).orElse(AlipayResultCodeEnum.EC_INSTITUTION_QUERY_ERROR.getMessage()));
            }
            return response;
        } catch (AlipayApiException e) {
            log.error("企业入驻，并返回签约链接，request:{}", JSON.toJSONString(request));
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * 获取user_access_token
     */
    @Override
    public AlipaySystemOauthTokenResponse getUserAccessToken(String code) {
        // The code and grant type are plain request fields; no bizContent or model is used for
        // this call.
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        request.setCode(code);
        // The code from the user authorization step is exchanged using the authorization_code
        // grant.
        request.setGrantType("authorization_code");
        try {
            // Neither this call nor getUserInfoShare logs a successful reply, unlike the other
            // platform calls in this class.
            AlipaySystemOauthTokenResponse response = alipayClient.execute(request);
            if (response != null && !response.isSuccess()) {
                log.error("获取AccessToken，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                // A non-success response throws with an empty message, so the platform's reason
                // appears only in the error log.
                throw new BusinessException("");
            }
            // The response carries the access token that getUserInfoShare takes as its argument.
            return response;
        } catch (AlipayApiException e) {
            e.printStackTrace();
            // Unlike the non-success branch above, this path passes the SDK exception's message on
            // to the caller.
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

    /**
     * 获取用户信息
     */
    @Override
    public AlipayUserInfoShareResponse getUserInfoShare(String accessToken) {
        // No field is set on this request. The user is identified only by the token passed to
        // execute.
        AlipayUserInfoShareRequest request = new AlipayUserInfoShareRequest();
        try {
            // The access token is passed to execute alongside the request rather than set on the
            // request.
            AlipayUserInfoShareResponse response = alipayClient.execute(request, accessToken);
            if (response != null && !response.isSuccess()) {
                log.error("获取登陆信息，request:{}, response:{}", JSON.toJSONString(request), JSON.toJSONString(response));
                throw new BusinessException("");
            }
            return response;
        } catch (AlipayApiException e) {
            e.printStackTrace();
            throw new BusinessException(e.getLocalizedMessage());
        }
    }

}
