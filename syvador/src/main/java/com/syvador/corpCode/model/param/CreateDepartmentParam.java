/*
 * Enterprise ID plus the name, code and optional parent of a department.
 */
package com.syvador.corpCode.model.param;

public class CreateDepartmentParam {

    private String enterpriseId;
    /**
     * 部门名
     */
    private String departmentName;
    /**
     * 部门编码
     */
    private String departmentCode;
    /**
     * 现只支持2级嵌套，可以不填
     */
    private String parentDepartmentId;

}
