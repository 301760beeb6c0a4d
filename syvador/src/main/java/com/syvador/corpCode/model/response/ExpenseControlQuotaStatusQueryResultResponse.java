/*
 * Pairs one deduction record with a list of refund records for a quota status query.
 */
package com.syvador.corpCode.model.response;

import java.util.List;

import lombok.Data;

@Data
public class ExpenseControlQuotaStatusQueryResultResponse {
    private QuotaDeductInfo quota_deduct_info;
    private List<QuotaRefundInfo> quota_refund_info_list;
}
