/*
 * Holds the ids, name, code and parent id of a department to modify, as private String fields.
 */
package com.syvador.corpCode.model.param;

public class ModifyDepartmentParam {
    private String enterpriseId;
    private String departmentId;
    private String departmentName;
    private String departmentCode;
    private String parentDepartmentId;
}
