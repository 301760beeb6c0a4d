/*
 * Carries a lookup of one invoice order by order id and order type, along with account, agreement
 * and enterprise ids. Each field has a plain getter and setter, and toString lists them all.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * Jackson binds each property under its snake_case name, so orderId maps to order_id, orderType
 * maps to order_type and enterpriseId maps to enterprise_id.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class QueryInvoiceOrderParam {

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String orderId;

    private String orderType;

    public String getAccountId() {
        return accountId;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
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

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(final String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order through the getters, and any null field
        // shows as the text null.
        return "QueryInvoiceOrderParam(accountId=" + this.getAccountId() + ", agreementNo=" + this.getAgreementNo() + ", enterpriseId=" + this.getEnterpriseId() + ", orderId=" + this.getOrderId() + ", orderType=" + this.getOrderType() + ")";
    }
}
