/*
 * Carries a paged institution list request for an account, agreement and enterprise. Getters and
 * setters expose each field, and toString lists them all.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * Binds properties under snake_case JSON names, so pageNum maps to page_num and pageSize maps to
 * page_size.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class QueryInstitutionParam {
    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    /**
     * As a primitive int, pageNum reads 0 when it is never set, so an absent value cannot be told
     * apart from an explicit 0. The same holds for pageSize.
     */
    private int pageNum;

    private int pageSize;

    public String getAccountId() {
        return accountId;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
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

    public void setPageNum(final int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // Prints the five fields in declaration order, with the page values as numbers that are
        // never null.
        return "QueryInstitutionParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", enterpriseId=" + this.getEnterpriseId() + ", pageNum=" + this.getPageNum() + ", pageSize=" + this.getPageSize() + ")";
    }
}
