package com.syvador.corpCode.model.vo;

import lombok.Data;

/**
 * 标准条件
 */
@Data
public class StandardConditionInfoList {

    //标准因子
    private String rule_factor;

    //因子值
    private String rule_value;

    //运算符
    private String rule_operator;

    //条件名称
    private String rule_name;

}
