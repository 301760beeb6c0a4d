/*
 * Criteria for looking up one employee by any of several identities; a field renamed here silently
 * stops being copied, because the copy matches by name.
 */
package com.syvador.corpCode.model.param;

import lombok.Data;

/**
 * 查询员工详情，按属性名复制到 AlipayCommerceEcEmployeeInfoQueryModel
 */
@Data
public class QueryEmployeeInfoParam {

    private String enterpriseId;

    private String employeeId;

    private String userId;

    private String openId;

    private String alipayLogonId;

    private String mobile;

    private String employeeEmail;

    private String employeeCertType;

    private String employeeCertNo;
}
