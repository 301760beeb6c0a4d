/*
 * Five string identifiers: enterprise, optional account, agreement, institution and issue batch.
 */
package com.syvador.corpCode.model.param;

public class CancelIssuebatchParam {
    private String enterpriseId;

    /**
     * 非必填
     * 支付宝会员的ID
     **/
    private String accountId;

    private String agreementNo;

    private String institutionId;

    private String issueBatchId;
}
