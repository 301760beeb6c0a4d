/*
 * Holds ten nullable String values for one change request on an institution record, each read and
 * written through its own getter and setter, plus value-based equals, hashCode and toString. Only
 * the implicit no-argument constructor exists, so a caller creates an empty object and fills it
 * field by field with setters. No field is required and no value is checked. equals, hashCode and
 * toString all read through the getters rather than the fields, so a subclass that overrides a
 * getter changes all three together.
 */
package com.syvador.corpCode.model.param;

/**
 * 修改部门信息
 */
public class ModifyInstitutionParam {

    /**
     * Every field starts as null and stays null until its setter runs, so an unset field and an
     * explicit null look the same to every method here.
     */
    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String institutionId;

    private String institutionName;

    /**
     * Held as a String, not a boolean, so any text is accepted and none of the members here
     * interpret its value.
     */
    private String effective;

    private String institutionDesc;

    /**
     * The dates are plain strings. Nothing here checks their format or that the start is not after
     * the end.
     */
    private String effectiveStartDate;

    private String effectiveEndDate;

    /**
     * No set of allowed values is enforced for this mode, and any string, empty or null, is stored
     * as given.
     */
    private String consultMode;

    public String getAccountId() {
        return accountId;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getEffective() {
        return effective;
    }

    public String getInstitutionDesc() {
        return institutionDesc;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public String getConsultMode() {
        return consultMode;
    }

    /**
     * Each setter stores the reference it is given, with no trimming or null check, and a later
     * call simply overwrites it. Changing any field changes what equals and hashCode report for
     * this object.
     */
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

    public void setInstitutionName(final String institutionName) {
        this.institutionName = institutionName;
    }

    public void setEffective(final String effective) {
        this.effective = effective;
    }

    public void setInstitutionDesc(final String institutionDesc) {
        this.institutionDesc = institutionDesc;
    }

    public void setEffectiveStartDate(final String effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public void setEffectiveEndDate(final String effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public void setConsultMode(final String consultMode) {
        this.consultMode = consultMode;
    }

    /**
     * Compares all ten fields null-safely, and two nulls count as equal. A new field must be added
     * here and in hashCode together, or equal objects could hash differently.
     */
    @Override
    public boolean equals(final Object o) {
        // The identity shortcut returns true for the same reference before any field is read, even
        // when every field is null.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException, and it also rejects every unrelated type.
        if (!(o instanceof ModifyInstitutionParam)) return false;
        final ModifyInstitutionParam other = (ModifyInstitutionParam) o;
        // Asking the other object's canEqual lets a subclass refuse equality with a plain
        // instance, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        // The fields are compared in declaration order, and the method returns false at the first
        // mismatch, so the later getters are not called once one field differs.
        final Object this$accountId = this.getAccountId();
        final Object other$accountId = other.getAccountId();
        // If this side is null, the pair matches only when the other side is also null. Otherwise
        // String.equals decides, which is case-sensitive and treats an empty string as different
        // from null, so "Y" differs from "y" and "" differs from null.
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId))
            return false;
        final Object this$agreementNo = this.getAgreementNo();
        final Object other$agreementNo = other.getAgreementNo();
        if (this$agreementNo == null ? other$agreementNo != null : !this$agreementNo.equals(other$agreementNo))
            return false;
        final Object this$enterpriseId = this.getEnterpriseId();
        final Object other$enterpriseId = other.getEnterpriseId();
        if (this$enterpriseId == null ? other$enterpriseId != null : !this$enterpriseId.equals(other$enterpriseId))
            return false;
        final Object this$institutionId = this.getInstitutionId();
        final Object other$institutionId = other.getInstitutionId();
        if (this$institutionId == null ? other$institutionId != null : !this$institutionId.equals(other$institutionId))
            return false;
        final Object this$institutionName = this.getInstitutionName();
        final Object other$institutionName = other.getInstitutionName();
        if (this$institutionName == null ? other$institutionName != null : !this$institutionName.equals(other$institutionName))
            return false;
        final Object this$effective = this.getEffective();
        final Object other$effective = other.getEffective();
        if (this$effective == null ? other$effective != null : !this$effective.equals(other$effective))
            return false;
        final Object this$institutionDesc = this.getInstitutionDesc();
        final Object other$institutionDesc = other.getInstitutionDesc();
        if (this$institutionDesc == null ? other$institutionDesc != null : !this$institutionDesc.equals(other$institutionDesc))
            return false;
        final Object this$effectiveStartDate = this.getEffectiveStartDate();
        final Object other$effectiveStartDate = other.getEffectiveStartDate();
        if (this$effectiveStartDate == null ? other$effectiveStartDate != null : !this$effectiveStartDate.equals(other$effectiveStartDate))
            return false;
        final Object this$effectiveEndDate = this.getEffectiveEndDate();
        final Object other$effectiveEndDate = other.getEffectiveEndDate();
        if (this$effectiveEndDate == null ? other$effectiveEndDate != null : !this$effectiveEndDate.equals(other$effectiveEndDate))
            return false;
        final Object this$consultMode = this.getConsultMode();
        final Object other$consultMode = other.getConsultMode();
        if (this$consultMode == null ? other$consultMode != null : !this$consultMode.equals(other$consultMode))
            return false;
        // Reached only when all ten pairs matched under the null-aware rule above.
        return true;
    }

    /**
     * A subclass that adds fields should override this to accept only its own type, or equals
     * stops being symmetric.
     */
    protected boolean canEqual(final Object other) {
        // instanceof also accepts subclass instances, so a subclass that doesn't override this
        // still compares equal to a plain instance with the same values.
        return other instanceof ModifyInstitutionParam;
    }

    /**
     * Folds each field as result * 59 + fieldHash, and a null field adds 43. With all fields null:
     * 1*59+43 = 102, then 102*59+43 = 6061, and so on. Overflow wraps silently. Because every
     * field is mutable, changing one after putting the object in a HashMap or HashSet makes it
     * unfindable.
     */
    @Override
    public int hashCode() {
        // 59 is an odd prime, so multiplying by it spreads each earlier field's contribution
        // across the bits before the next field is added.
        final int PRIME = 59;
        int result = 1;
        // String.hashCode depends only on the characters, so two objects that equals accepts
        // always produce the same value here.
        final Object $accountId = this.getAccountId();
        // The field order changes the hash value, so keep it matching the order used in equals.
        result = result * PRIME + ($accountId == null ? 43 : $accountId.hashCode());
        final Object $agreementNo = this.getAgreementNo();
        result = result * PRIME + ($agreementNo == null ? 43 : $agreementNo.hashCode());
        final Object $enterpriseId = this.getEnterpriseId();
        result = result * PRIME + ($enterpriseId == null ? 43 : $enterpriseId.hashCode());
        final Object $institutionId = this.getInstitutionId();
        result = result * PRIME + ($institutionId == null ? 43 : $institutionId.hashCode());
        final Object $institutionName = this.getInstitutionName();
        result = result * PRIME + ($institutionName == null ? 43 : $institutionName.hashCode());
        final Object $effective = this.getEffective();
        result = result * PRIME + ($effective == null ? 43 : $effective.hashCode());
        final Object $institutionDesc = this.getInstitutionDesc();
        result = result * PRIME + ($institutionDesc == null ? 43 : $institutionDesc.hashCode());
        final Object $effectiveStartDate = this.getEffectiveStartDate();
        result = result * PRIME + ($effectiveStartDate == null ? 43 : $effectiveStartDate.hashCode());
        final Object $effectiveEndDate = this.getEffectiveEndDate();
        result = result * PRIME + ($effectiveEndDate == null ? 43 : $effectiveEndDate.hashCode());
        final Object $consultMode = this.getConsultMode();
        // The last field adds its own hash in place of 43. For example, consultMode "A" has hash
        // 65 and adds 22 more than a null consultMode on top of the same running result.
        result = result * PRIME + ($consultMode == null ? 43 : $consultMode.hashCode());
        // The running int may have wrapped during the ten steps, so the returned value can be
        // negative, and callers must not assume a range.
        return result;
    }

    /**
     * The text is rebuilt through the getters on every call, so it reflects the current field
     * values, including any a subclass supplies.
     */
    @Override
    public String toString() {
        // Prints every field raw, and an unset field shows as null.
        return "ModifyInstitutionParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", enterpriseId=" + this.getEnterpriseId() + ", institutionId=" + this.getInstitutionId() + ", institutionName=" + this.getInstitutionName() + ", effective=" + this.getEffective() + ", institutionDesc=" + this.getInstitutionDesc() + ", effectiveStartDate=" + this.getEffectiveStartDate() + ", effectiveEndDate=" + this.getEffectiveEndDate() + ", consultMode=" + this.getConsultMode() + ")";
    }
}
