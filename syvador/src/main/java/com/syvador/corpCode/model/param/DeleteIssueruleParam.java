/*
 * Holds the account, agreement and enterprise ids, a target type and id, and a list of issue-rule
 * ids for a deletion.
 */
package com.syvador.corpCode.model.param;

import java.util.List;

public class DeleteIssueruleParam {
    private String accountId;
    private String agreementNo;
    private String enterpriseId;
    private String targetType;
    private String targetId;
    private List<String> issueRuleIdList;
}
