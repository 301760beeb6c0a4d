/*
 * Carries a quota change request made of account, agreement and enterprise ids, a quota id, an
 * amount, an action, an outer source id and a platform. Plain getters and setters expose every
 * field, and toString lists them all.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * Jackson reads and writes each property under its snake_case name, so accountId maps to
 * account_id and outerSourceId maps to outer_source_id. JSON keys written in camelCase do not
 * match these properties.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ModifyQuotaParam {

    private String accountId;

    private String agreementNo;

    private String quotaId;

    /**
     * The amount is kept as a String, and this class does no parsing or range check on it.
     */
    private String amount;

    private String action;

    private String outerSourceId;

    private String platform;


    private String enterpriseId;

    public String getAccountId() {
        return accountId;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getQuotaId() {
        return quotaId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAction() {
        return action;
    }

    public String getOuterSourceId() {
        return outerSourceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public void setAgreementNo(final String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public void setQuotaId(final String quotaId) {
        this.quotaId = quotaId;
    }

    public void setAmount(final String amount) {
        this.amount = amount;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public void setOuterSourceId(final String outerSourceId) {
        this.outerSourceId = outerSourceId;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order through the getters. A null field appears
        // as the text null.
        return "ModifyQuotaParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", quotaId=" + this.getQuotaId() + ", amount=" + this.getAmount() + ", action=" + this.getAction() + ", outerSourceId=" + this.getOuterSourceId() + ", platform=" + this.getPlatform() + ", enterpriseId=" + this.getEnterpriseId() + ")";
    }
}
