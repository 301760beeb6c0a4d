/*
 * Holds the fields of an issue-rule creation request as private state; the two int fields start at
 * 0 and the String fields start at null.
 */
package com.syvador.corpCode.model.param;

public class CreateIssueruleParam {
    private String accountId;
    private String agreementNo;
    private String enterpriseId;
    private String targetType;
    private String targetId;
    private String outerSourceId;
    private String issueRuleName;
    private String issueStartDate;
    private String issueEndDate;
    private String effective;
    private String quotaType;
    private String issueType;
    private String effectivePeriod;
    private int invalidMode;
    private String invalidModeValue;
    private String issueAmountValue;
    private int shareMode;
}
