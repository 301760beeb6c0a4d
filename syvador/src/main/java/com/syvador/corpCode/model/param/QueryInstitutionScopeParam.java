/*
 * Carries a paged query for an institution's scope within an enterprise, filtered by owner type.
 * Jackson binds the fields under snake_case names such as owner_type and page_size through the
 * getters and setters.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * 查询部门信息
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class QueryInstitutionScopeParam {

    private String enterpriseId;

    private String institutionId;
    /**
     * 部门所属 01 表示全部 02 表示部门 03 表示员工
     */
    private String ownerType;

    /**
     * Paging here is boxed Integer, unlike the int paging in QueryInstitutionParam, so it stays
     * null when unset and a caller can tell an absent value from 0. Unboxing a null value to int
     * throws NullPointerException.
     */
    private Integer pageNum;

    private Integer pageSize;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setInstitutionId(final String institutionId) {
        this.institutionId = institutionId;
    }

    public void setOwnerType(final String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPageNum(final Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order. Unset paging values show as null rather
        // than 0.
        return "QueryInstitutionScopeParam(enterpriseId=" + this.getEnterpriseId() + ", institutionId=" + this.getInstitutionId() + ", ownerType=" + this.getOwnerType() + ", pageNum=" + this.getPageNum() + ", pageSize=" + this.getPageSize() + ")";
    }
}
