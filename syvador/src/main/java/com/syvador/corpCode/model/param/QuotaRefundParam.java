/*
 * Holds a quota refund request, with Lombok @Data generating getters, setters, equals, hashCode
 * and toString.
 */
package com.syvador.corpCode.model.param;

import lombok.Data;

@Data
public class QuotaRefundParam {
//    {"trade_no":"","enterprise_id":"","employee_id":"","refund_no":"","refund_amount":"","refund_mode":"","refund_time":""}

    private String trade_no;
    private String enterprise_id;
    private String employee_id;
    private String refund_no;
    /**
     * Whole number, unlike the text fields.
     */
    private Integer refund_amount;
    private String refund_mode;
    private String refund_time;



}
