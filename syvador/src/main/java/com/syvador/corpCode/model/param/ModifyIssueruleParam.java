/*
 * Holds the inputs for modifying a budget-pool issuing rule: account, agreement and enterprise
 * ids, a target type and id, the rule's id, name and action, an issue window, quota and issue
 * types, and expiry and share settings. Dates and amounts are kept as strings. Because invalidMode
 * and shareMode are ints, they read 0 when unset, and 0 is in neither code list.
 */
package com.syvador.corpCode.model.param;

/**
 * 修改预算池规则发放
 */
public class ModifyIssueruleParam {

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String targetType;

    private String targetId;

    private String issueRuleId;

    private String action;

    private String issueRuleName;

    private String issueStartDate;

    private String issueEndDate;

    private String effective;

    private String quotaType;

    private String issueType;

    private String effectivePeriod;

    /**
     * 过期类型：
     * 1：日结
     *
     * 2：周结
     *
     * 3：月结
     *
     * 4：半年结
     *
     * 5：年结
     *
     * 6：生效期结
     */
    private int invalidMode;

    private String invalidModeValue;

    private String issueAmountValue;

    /**
     * 月发放模式：
     * 1：固定日期发放
     *
     * 2：预算池发放
     *
     * 3：每月初发放到期末
     *
     * 4：每月末发放到月初
     *
     */
    private int shareMode;



}
