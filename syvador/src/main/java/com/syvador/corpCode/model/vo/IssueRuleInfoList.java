package com.syvador.corpCode.model.vo;

import java.util.Date;

import lombok.Data;

/**
 * Numeric fields are primitives, so unset values read as 0, not null; shareMode is an int here.
 */
@Data
public class IssueRuleInfoList {

    //发放规则名称
    private String issueRuleName;

    //发放目标类型
    private String targetType;

    //发放目标ID
    private String targetId;

    //外部来源ID
    private long outerSourceId;

    //额度类型
    private String quotaType;

    //发放类型
    private String issueType;

    //有效期
    private EffectivePeriod effectivePeriod;

    //失效模式
    private int invalidMode;

    //失效模式值
    private int invalidModeValue;

    //发放额度
    private int issueAmountValue;

    //共享模式
    private int shareMode;

    //发放开始时间
    private Date issueStartDate;

    //发放结束时间
    private Date issueEndDate;

}
