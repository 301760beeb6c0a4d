package com.syvador.corpCode.model.param;

/**
 * 查询部门信息
 */
public class QueryDepartmentSubListParam {
    /**
     * 公司id
     */
    private String enterpriseId;

    /**
     * 部门id
     */
    private String departmentId;



}
