/*
 * Quota change request; amount and action are plain strings copied through unparsed, and each
 * field must keep the model's name to be copied.
 */
package com.syvador.corpCode.model.param;

import lombok.Data;

/**
 * 服务商修改企业额度，按属性名复制到 AlipayEbppInvoiceExpensecontrolQuotaModifyModel
 */
@Data
public class QuotaModifyParam {

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String quotaId;

    private String amount;

    private String action;

    private String outerSourceId;

    private String platform;

    private String shareMode;
}
