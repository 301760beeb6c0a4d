/*
 * Holds an employee's enterprise and employee ids, name, number, email and mobile, plus lists of
 * roles and department ids, as private fields for a modification.
 */
package com.syvador.corpCode.model.param;

import java.util.List;

public class ModifyEmployeeInfoParam {
    private String enterpriseId;
    private String employeeId;
    private String employeeName;
    private String employeeNo;
    private String employeeEmail;
    private String employeeMobile;
    private List<String> roleList;
    private List<String> departmentIds;
}
