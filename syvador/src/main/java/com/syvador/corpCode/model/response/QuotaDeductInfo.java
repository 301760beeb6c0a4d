/*
 * Holds one quota deduction response: trade number, status, integer amount and linked standard ID.
 */
package com.syvador.corpCode.model.response;

import lombok.Data;

@Data
public class QuotaDeductInfo {

    //交易单号
    private String trade_no;

    //状态
    private String status;

    //金额
    private Integer amount;

    //关联标准ID
    private String standard_id;
}
