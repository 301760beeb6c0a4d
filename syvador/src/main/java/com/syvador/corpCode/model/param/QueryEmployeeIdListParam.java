/*
 * Holds enterprise and employee ids with a page number and size. Unset page values read 0.
 */
package com.syvador.corpCode.model.param;

public class QueryEmployeeIdListParam {

    private String enterpriseId;

    private String employeeId;

    /**
     * 页数
     */
    private int pageNum;

    /**
     * 页大小
     */
    private int pageSize;


}
