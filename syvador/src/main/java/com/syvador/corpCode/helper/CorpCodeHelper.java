/*
 * Static builders that turn business outcomes into expense-control response objects: consult
 * results per standard id, refund and pay success or failure flags, and quota status query
 * results. Callers choose the success or failure builder. Failure builders copy the given code and
 * message, while success builders set only the positive flag, plus the available amount for
 * consult. The query builder reads a stored pay record and its refund records into one status
 * response, and the empty variant returns a response with both parts null. Each call builds new
 * objects and nothing is shared between calls.
 */
package com.syvador.corpCode.helper;

import com.syvador.corpCode.model.entity.MoneySubsidyRecord;
import com.syvador.corpCode.model.entity.RefundRecord;
import com.syvador.corpCode.model.enums.PayStatusEnum;
import com.syvador.corpCode.model.response.ExpenseControlConsultResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaPayResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaRefundResultResponse;
import com.syvador.corpCode.model.response.ExpenseControlQuotaStatusQueryResultResponse;
import com.syvador.corpCode.model.response.QuotaDeductInfo;
import com.syvador.corpCode.model.response.QuotaRefundInfo;

import java.util.List;

import org.assertj.core.util.Lists;

/**
 * CorpCodeHelper
 */
public class CorpCodeHelper {


    /**
     * getConsultFailResData:(获取查询失败业务结果).
     */
    public static List<ExpenseControlConsultResultResponse> getConsultFailResData(List<String> standardIds,String resultCode,String resultMsg) {
        // One response per standard id, in input order, all sharing the same code and message with
        // consult_status false. An empty id list yields an empty list, and a null list throws
        // NullPointerException.
        List<ExpenseControlConsultResultResponse> data = Lists.newArrayList();
        standardIds.forEach(standardId -> {
            ExpenseControlConsultResultResponse expenseControlConsultResultResponse = new ExpenseControlConsultResultResponse();
            expenseControlConsultResultResponse.setResult_code(resultCode);
            expenseControlConsultResultResponse.setResult_msg(resultMsg);
            expenseControlConsultResultResponse.setConsult_status(false);
            expenseControlConsultResultResponse.setStandard_id(standardId);
            data.add(expenseControlConsultResultResponse);
        });
        return data;
    }

    /**
     * getConsultSucResData:(获取查询成功业务结果).
     */
    public static List<ExpenseControlConsultResultResponse> getConsultSucResData(List<String> standardIds, Integer availableAmount) {
        // Each standard id gets the same available amount with consult_status true, and result
        // code and message stay unset. Two ids and an amount of 100 give two entries that differ
        // only in standard_id.
        List<ExpenseControlConsultResultResponse> data = Lists.newArrayList();
        standardIds.forEach(standardId -> {
            ExpenseControlConsultResultResponse expenseControlConsultResultResponse = new ExpenseControlConsultResultResponse();
            expenseControlConsultResultResponse.setAvailable_amount(availableAmount);
            expenseControlConsultResultResponse.setConsult_status(true);
            expenseControlConsultResultResponse.setStandard_id(standardId);
            data.add(expenseControlConsultResultResponse);
        });
        return data;
    }

    /**
     * getRefundSucResData:(退款成功数据).
     */
    public static ExpenseControlQuotaRefundResultResponse getRefundSucResData() {
        // Only the result flag is set, so code and message stay unset on success.
        ExpenseControlQuotaRefundResultResponse res = new ExpenseControlQuotaRefundResultResponse();
        res.setResult(true);
        return res;
    }

    /**
     * getRefundFailResData:(退款失败数据).
     */
    public static ExpenseControlQuotaRefundResultResponse getRefundFailResData(String result_code,String result_msg) {
        ExpenseControlQuotaRefundResultResponse res = new ExpenseControlQuotaRefundResultResponse();
        res.setResult(false);
        res.setResult_msg(result_msg);
        res.setResult_code(result_code);
        return res;
    }

    /**
     * getPaySucResData:(代缴成功结果数据).
     */
    public static ExpenseControlQuotaPayResultResponse getPaySucResData() {
        ExpenseControlQuotaPayResultResponse res = new ExpenseControlQuotaPayResultResponse();
        res.setResult(true);
        return res;
    }

    /**
     * getPayFailResData:(代缴失败).
     */
    public static ExpenseControlQuotaPayResultResponse getPayFailResData(String result_code,String result_msg) {
        ExpenseControlQuotaPayResultResponse res = new ExpenseControlQuotaPayResultResponse();
        res.setResult_code(result_code);
        res.setResult_msg(result_msg);
        res.setResult(false);
        return res;
    }

    /**
     * getQueryData:(查询).
     */
    public static ExpenseControlQuotaStatusQueryResultResponse getQueryData(MoneySubsidyRecord payRecordByTradeNo, List<RefundRecord> refundRecordList) {
        // payRecordByTradeNo must be non-null because its fields are read directly. Its stored
        // status type is turned into a name through PayStatusEnum before being returned.
        ExpenseControlQuotaStatusQueryResultResponse res = new ExpenseControlQuotaStatusQueryResultResponse();
        QuotaDeductInfo quotaDeductInfo = new QuotaDeductInfo();
        quotaDeductInfo.setAmount(payRecordByTradeNo.getApplyAmount());
        quotaDeductInfo.setStandard_id(payRecordByTradeNo.getStandardId());
        quotaDeductInfo.setTrade_no(payRecordByTradeNo.getTradeNo());
        quotaDeductInfo.setStatus(PayStatusEnum.getNameByType(payRecordByTradeNo.getStatus()));
        res.setQuota_deduct_info(quotaDeductInfo);
        // The list starts empty rather than null, so a trade with no refunds reports an empty
        // refund list. Each refund record is appended in the order given.
        res.setQuota_refund_info_list(Lists.newArrayList());
        refundRecordList.forEach(refundRecord -> {
            QuotaRefundInfo quotaRefundInfo = new QuotaRefundInfo();
            quotaRefundInfo.setRefund_amount(refundRecord.getRefundAmount());
            quotaRefundInfo.setRefund_no(refundRecord.getRefundNo());
            quotaRefundInfo.setTrade_no(refundRecord.getTradeNo());
            res.getQuota_refund_info_list().add(quotaRefundInfo);
        });
        return res;
    }

    /**
     * getQueryEmptyData:(空查询).
     */
    public static ExpenseControlQuotaStatusQueryResultResponse getQueryEmptyData() {
        // Unlike getQueryData with no refunds, both the deduct info and the refund list are null
        // here.
        ExpenseControlQuotaStatusQueryResultResponse res = new ExpenseControlQuotaStatusQueryResultResponse();
        res.setQuota_refund_info_list(null);
        res.setQuota_deduct_info(null);
        return res;
    }
}
