/*
 * Names the trade, enterprise and employee for a quota status query.
 */
package com.syvador.corpCode.model.param;

import lombok.Data;

@Data
public class QueryQuotastatusParam {
    private String trade_no;
    private String enterprise_id;
    private String employee_id;
}
