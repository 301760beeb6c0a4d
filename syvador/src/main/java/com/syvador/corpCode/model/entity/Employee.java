/*
 * One row of the employee table, tying an Alipay enterprise-code employee to a DingTalk user id;
 * Lombok @Data generates the accessors the mapper uses.
 */
package com.syvador.corpCode.model.entity;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 企业码员工，CreateEmployeeListener 在支付宝添加员工后写入
 */
@Data
@Table(name = "employee")
public class Employee {

    @Id
    private Long id;

    /**
     * 支付宝返回的员工id
     */
    private String employeeId;

    private String employeeName;

    /**
     * 员工身份标识（支付宝用户id）
     */
    private String identity;

    private String identityType;

    private String enterpriseId;

    private String avatar;

    /**
     * 钉钉用户id
     */
    private String dingUserId;
}
