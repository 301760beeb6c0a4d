/*
 * Ties a refund number and integer refund amount to a trade number.
 */
package com.syvador.corpCode.model.response;

import lombok.Data;

@Data
public class QuotaRefundInfo {

    //交易单号
    private String trade_no;

    //退款单号
    private String refund_no;

    //退款金额
    private Integer refund_amount;

}
