/*
 * Describes a quota to create as a Jackson-mapped bean of fourteen properties, with plain getters
 * and setters and a toString that lists them all. The fields are camel case, and the class-level
 * naming strategy turns them into snake_case JSON keys. The two effective dates are java.util.Date
 * objects, while the quota value and the share mode stay as text.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Date;

/**
 * Example: getEffectiveStartDate gives the property effectiveStartDate, which is written and read
 * as effective_start_date in JSON.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class CreateQuotaParam {
    private String accountId;
    private String agreementNo;
    private String ownerId;
    private String ownerType;
    private String targetType;
    private String targetId;
    /**
     * The quota value is text, so no numeric format, sign or range is enforced on it here.
     */
    private String quotaValue;
    /**
     * Whether these Dates appear in JSON as a number or as formatted text depends on the
     * ObjectMapper's date settings, not on this class.
     */
    private Date effectiveStartDate;
    private Date effectiveEndDate;
    private String outerSourceId;
    private String quotaType;
    private String platform;
    private String enterpriseId;
    /**
     * The share mode is a String here, with no set of allowed values checked.
     */
    private String shareMode;

    public String getAccountId() {
        return this.accountId;
    }

    public String getAgreementNo() {
        return this.agreementNo;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getOwnerType() {
        return this.ownerType;
    }

    public String getTargetType() {
        return this.targetType;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getQuotaValue() {
        return this.quotaValue;
    }

    /**
     * Returns the stored Date itself. Date is mutable, so a caller that calls setTime on the
     * result changes this object's start date.
     */
    public Date getEffectiveStartDate() {
        return this.effectiveStartDate;
    }

    public Date getEffectiveEndDate() {
        return this.effectiveEndDate;
    }

    public String getOuterSourceId() {
        return this.outerSourceId;
    }

    public String getQuotaType() {
        return this.quotaType;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getEnterpriseId() {
        return this.enterpriseId;
    }

    public String getShareMode() {
        return this.shareMode;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public void setAgreementNo(final String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(final String ownerType) {
        this.ownerType = ownerType;
    }

    public void setTargetType(final String targetType) {
        this.targetType = targetType;
    }

    public void setTargetId(final String targetId) {
        this.targetId = targetId;
    }

    public void setQuotaValue(final String quotaValue) {
        this.quotaValue = quotaValue;
    }

    /**
     * Keeps the caller's Date reference as is, so later changes to that Date also change this
     * field.
     */
    public void setEffectiveStartDate(final Date effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public void setEffectiveEndDate(final Date effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public void setOuterSourceId(final String outerSourceId) {
        this.outerSourceId = outerSourceId;
    }

    public void setQuotaType(final String quotaType) {
        this.quotaType = quotaType;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setShareMode(final String shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * Dates are printed through Date.toString, which formats them in the JVM's default time zone.
     */
    @Override
    public String toString() {
        return "CreateQuotaParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", ownerId=" + this.getOwnerId() + ", ownerType=" + this.getOwnerType() + ", targetType=" + this.getTargetType() + ", targetId=" + this.getTargetId() + ", quotaValue=" + this.getQuotaValue() + ", effectiveStartDate=" + this.getEffectiveStartDate() + ", effectiveEndDate=" + this.getEffectiveEndDate() + ", outerSourceId=" + this.getOuterSourceId() + ", quotaType=" + this.getQuotaType() + ", platform=" + this.getPlatform() + ", enterpriseId=" + this.getEnterpriseId() + ", shareMode=" + this.getShareMode() + ")";
    }
}
