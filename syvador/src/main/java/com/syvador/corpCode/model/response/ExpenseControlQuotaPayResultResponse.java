/*
 * Holds a quota payment reply; the Boolean result stays null when absent, unlike a primitive.
 */
package com.syvador.corpCode.model.response;

import lombok.Data;

@Data
public class ExpenseControlQuotaPayResultResponse {
    private Boolean result;                    // 接口结果
    private String result_code;            // 返回结果码
    private String result_msg;              // 错误消息
}
