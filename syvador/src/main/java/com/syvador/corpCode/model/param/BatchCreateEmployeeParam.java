/*
 * Holds an optional enterprise ID and a list of AddEmployeeParam entries, one per employee.
 */
package com.syvador.corpCode.model.param;

import java.util.List;

/**
 * 创建企业员工
 */
public class BatchCreateEmployeeParam {

    /**
     * 非必填
     * 员工所属企业
     */
    private String enterpriseId;
    private List<AddEmployeeParam> addEmployeeParamList;


}
