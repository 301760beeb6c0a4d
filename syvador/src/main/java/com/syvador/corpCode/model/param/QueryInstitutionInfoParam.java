/*
 * Carries a lookup of one institution by id, along with account, agreement and enterprise ids.
 * Each field has a plain getter and setter. Jackson binds the properties under snake_case names,
 * so institutionId maps to institution_id and agreementNo maps to agreement_no.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * 查询部门信息
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class QueryInstitutionInfoParam {

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String institutionId;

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

    @Override
    public String toString() {
        // Lists the four fields in declaration order through the getters. Null values print as the
        // text null.
        return "QueryInstitutionInfoParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", enterpriseId=" + this.getEnterpriseId() + ", institutionId=" + this.getInstitutionId() + ")";
    }
}
