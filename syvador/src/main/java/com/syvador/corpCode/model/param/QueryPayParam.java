/*
 * Holds a pay query request; Lombok @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.syvador.corpCode.model.param;

import lombok.Data;

@Data
public class QueryPayParam {


    //{"trade_no":"","enterprise_id":"","employee_id":"","standard_id":"","apply_amount":"","biz_date":""}
    private String trade_no;
    private String enterprise_id;
    private String employee_id;
    private String standard_id;
    /**
     * Whole number, unlike the other text fields.
     */
    private Integer apply_amount;
    private String biz_date;





}
