/*
 * Holds the inputs for modifying a budget-pool rule: account, agreement, enterprise and
 * institution ids, the standard's id, name and description, an action, a rule id, a payment
 * policy, a consumption mode and a list of condition entries.
 */
package com.syvador.corpCode.model.param;

import com.syvador.corpCode.model.vo.StandardConditionInfoList;

import java.util.List;

/**
 * 修改预算池规则
 */
public class ModifyExpenseruleParam {

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String institutionId;

    private String standardId;

    private String action;

    private String standardName;

    private String standardDesc;

    private String openRuleId;

    private String paymentPolicy;

    private String consumeMode;

    /**
     * 记录的元素
     */
    private List<StandardConditionInfoList> standardConditionInfoList;


}
