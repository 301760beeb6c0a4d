/*
 * Holds the enterprise id and the employee id for an employee deletion as private fields.
 */
package com.syvador.corpCode.model.param;

public class DeleteEmployeeParam {
    private String enterpriseId;
    private String employeeId;
}
