/*
 * Request fields in snake_case: optional trade number, enterprise and employee IDs, standard IDs,
 * apply amount and a yyyy-MM-dd business date.
 */
package com.syvador.corpCode.model.param;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors named after the raw field names, for example getTrade_no.
 */
@Data
public class ConsultExpensecontrolParam {
    /**
     * 非必填
     *
     * 请求流水号。
     */
    private String trade_no;

    /**
     * 支付宝企业⽤户ID
     */
    private String enterprise_id;

    /**
     * 员⼯⽂档编码
     */
    private String employee_id;

    /**
     * 业务⻆⾊Id
     */
    private List<String> standard_id_list;

    /**
     * 申请单金额
     */
    private Integer apply_amount;

    /**
     * 业务发生日期。 格式：yyyy-MM-dd
     */
    private String biz_date;

}
