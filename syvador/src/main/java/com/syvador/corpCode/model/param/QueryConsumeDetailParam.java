/*
 * Carries a request for budget consumption details by pay number, along with account, agreement
 * and enterprise ids and an array of query option codes. Properties bind under snake_case JSON
 * names, so payNo maps to pay_no and queryOptions maps to query_options.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Arrays;

/**
 * 查询预算消耗明细
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class QueryConsumeDetailParam {

    private String accountId;

    private String agreementNo;

    private String payNo;

    private String enterpriseId;

    /**
     * 返回字段: 查询内容控制:s007:回扣内容
     */
    private String[] queryOptions;

    public String getAccountId() {
        return accountId;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String[] getQueryOptions() {
        // Returns the stored array itself, not a copy. Changes made through the result therefore
        // show up in this object.
        return queryOptions;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public void setAgreementNo(final String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public void setPayNo(final String payNo) {
        this.payNo = payNo;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setQueryOptions(final String[] queryOptions) {
        // Keeps the given array reference, so later changes to the caller's array are visible
        // here.
        this.queryOptions = queryOptions;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints the options element by element. For example, an array holding
        // "a" and "b" prints as [a, b], and a null array prints as null.
        return "QueryConsumeDetailParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", payNo=" + this.getPayNo() + ", enterpriseId=" + this.getEnterpriseId() + ", queryOptions=" + Arrays.deepToString(this.getQueryOptions()) + ")";
    }
}
