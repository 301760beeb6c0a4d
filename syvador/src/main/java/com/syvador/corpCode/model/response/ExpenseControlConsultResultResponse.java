/*
 * Holds a consult reply; fields already use snake_case, so they match JSON keys without a naming
 * strategy.
 */
package com.syvador.corpCode.model.response;

import lombok.Data;

@Data
public class ExpenseControlConsultResultResponse {
    private String standard_id;

    //剩余可用的预算的金额
    private Integer available_amount;

    //请求是否通过
    private boolean consult_status;
    private String result_code;
    private String result_msg;
}
