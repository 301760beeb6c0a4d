/*
 * Row of refund_record: a refund number, the tradeNo it refunds, and the amount in whole cents.
 */
package com.syvador.corpCode.model.entity;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 退款记录，一次退款一条
 */
@Data
@Table(name = "refund_record")
public class RefundRecord {

    @Id
    private Long id;

    private String refundNo;

    private String tradeNo;

    /**
     * 退款金额（分）
     */
    private Integer refundAmount;
}
