/*
 * Models a rule-creation request that is tied to an institution. It holds identifying and
 * descriptive strings, a list of condition entries and one asset-sharing block, each with plain
 * accessors. Each of the three classes carries its own @JsonNaming, because the annotation is read
 * per class and the outer one does not reach the nested types. The outer toString embeds the
 * toString of the list and of the nested object, so printing a request shows every condition and
 * source id.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class CreateRuleReqParam {

    private String accountId;
    private String agreementNo;
    private String enterpriseId;

    /**
     * Identifies the institution the new entry is attached to; like every field here it may be
     * null if the JSON omits it.
     */
    private String institutionId;
    private String standardName;
    private String openRuleId;
    private String paymentPolicy;
    private String consumeMode;
    private String standardDesc;
    private String expenseTypeSubCategory;
    /**
     * Conditions keep the order in which they were given. If the key is absent the field is null,
     * not an empty list.
     */
    private List<StandardConditionInfo> standardConditionInfoList;
    /**
     * A single sharing block rather than a list; null when the request has none.
     */
    private AssetShareSourceInfo assetShareSourceInfo;

    public String getAccountId() {
        return this.accountId;
    }

    public String getAgreementNo() {
        return this.agreementNo;
    }

    public String getEnterpriseId() {
        return this.enterpriseId;
    }

    public String getInstitutionId() {
        return this.institutionId;
    }

    public String getStandardName() {
        return this.standardName;
    }

    public String getOpenRuleId() {
        return this.openRuleId;
    }

    public String getPaymentPolicy() {
        return this.paymentPolicy;
    }

    public String getConsumeMode() {
        return this.consumeMode;
    }

    public String getStandardDesc() {
        return this.standardDesc;
    }

    public String getExpenseTypeSubCategory() {
        return this.expenseTypeSubCategory;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this request.
     */
    public List<StandardConditionInfo> getStandardConditionInfoList() {
        return this.standardConditionInfoList;
    }

    public AssetShareSourceInfo getAssetShareSourceInfo() {
        return this.assetShareSourceInfo;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public void setAgreementNo(final String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setInstitutionId(final String institutionId) {
        this.institutionId = institutionId;
    }

    public void setStandardName(final String standardName) {
        this.standardName = standardName;
    }

    public void setOpenRuleId(final String openRuleId) {
        this.openRuleId = openRuleId;
    }

    public void setPaymentPolicy(final String paymentPolicy) {
        this.paymentPolicy = paymentPolicy;
    }

    public void setConsumeMode(final String consumeMode) {
        this.consumeMode = consumeMode;
    }

    public void setStandardDesc(final String standardDesc) {
        this.standardDesc = standardDesc;
    }

    public void setExpenseTypeSubCategory(final String expenseTypeSubCategory) {
        this.expenseTypeSubCategory = expenseTypeSubCategory;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setStandardConditionInfoList(final List<StandardConditionInfo> standardConditionInfoList) {
        this.standardConditionInfoList = standardConditionInfoList;
    }

    public void setAssetShareSourceInfo(final AssetShareSourceInfo assetShareSourceInfo) {
        this.assetShareSourceInfo = assetShareSourceInfo;
    }

    @Override
    public String toString() {
        // Null fields print as null. The conditions and the sharing block print through their own
        // toString methods, so their contents appear inline.
        return "CreateRuleReqParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", enterpriseId=" + this.getEnterpriseId() + ", institutionId=" + this.getInstitutionId() + ", standardName=" + this.getStandardName() + ", openRuleId=" + this.getOpenRuleId() + ", paymentPolicy=" + this.getPaymentPolicy() + ", consumeMode=" + this.getConsumeMode() + ", standardDesc=" + this.getStandardDesc() + ", expenseTypeSubCategory=" + this.getExpenseTypeSubCategory() + ", standardConditionInfoList=" + this.getStandardConditionInfoList() + ", assetShareSourceInfo=" + this.getAssetShareSourceInfo() + ")";
    }

    /**
     * Needs its own annotation: without it this nested class would use Jackson's default names, so
     * ruleFactor would stay ruleFactor instead of becoming rule_factor.
     */
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    public static class StandardConditionInfo {
        /**
         * A condition is four strings. The operator is free text, so any symbol or keyword is
         * passed on unchecked.
         */
        private String ruleFactor;
        private String ruleValue;
        private String ruleOperator;
        private String ruleName;

        public String getRuleFactor() {
            return this.ruleFactor;
        }

        public String getRuleValue() {
            return this.ruleValue;
        }

        public String getRuleOperator() {
            return this.ruleOperator;
        }

        public String getRuleName() {
            return this.ruleName;
        }

        public void setRuleFactor(final String ruleFactor) {
            this.ruleFactor = ruleFactor;
        }

        public void setRuleValue(final String ruleValue) {
            this.ruleValue = ruleValue;
        }

        public void setRuleOperator(final String ruleOperator) {
            this.ruleOperator = ruleOperator;
        }

        public void setRuleName(final String ruleName) {
            this.ruleName = ruleName;
        }

        @Override
        public String toString() {
            // Prefixes the outer class name, so in the outer toString output each condition is
            // labelled CreateRuleReqParam.StandardConditionInfo.
            return "CreateRuleReqParam.StandardConditionInfo(ruleFactor=" + this.getRuleFactor() + ", ruleValue=" + this.getRuleValue() + ", ruleOperator=" + this.getRuleOperator() + ", ruleName=" + this.getRuleName() + ")";
        }
    }

    /**
     * Pairs a share mode with the ids of its sources. The share mode is a String here, and this
     * class has its own snake_case mapping, so sourceIdList becomes source_id_list.
     */
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    public static class AssetShareSourceInfo {
        private String shareMode;
        /**
         * Source ids keep the order received, and duplicates are not removed.
         */
        private List<String> sourceIdList;

        public String getShareMode() {
            return this.shareMode;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<String> getSourceIdList() {
            return this.sourceIdList;
        }

        public void setShareMode(final String shareMode) {
            this.shareMode = shareMode;
        }

        /**
         * Stores the caller's list reference unchanged.
         */
        public void setSourceIdList(final List<String> sourceIdList) {
            this.sourceIdList = sourceIdList;
        }

        @Override
        public String toString() {
            return "CreateRuleReqParam.AssetShareSourceInfo(shareMode=" + this.getShareMode() + ", sourceIdList=" + this.getSourceIdList() + ")";
        }
    }
}
