/*
 * Holds the enterprise id and the department id for a department deletion as private fields.
 */
package com.syvador.corpCode.model.param;

public class DeleteDepartmentParam {
    private String enterpriseId;
    private String departmentId;
}
