/*
 * Wraps a quota refund request so it can be published as an event.
 */
package com.syvador.corpCode.listener;

import com.syvador.corpCode.model.param.QuotaRefundParam;

import lombok.Data;

/**
 * RefundEvent  退款事件
 */
@Data
public class RefundEvent {

    private QuotaRefundParam input;
}
