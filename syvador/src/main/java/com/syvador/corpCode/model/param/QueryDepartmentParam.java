/*
 * Holds an enterprise id and a department id as fields only, with no accessors.
 */
package com.syvador.corpCode.model.param;

public class QueryDepartmentParam {

    private String enterpriseId;

    private String departmentId;


}
