/*
 * MyBatis mapper for Department. Every custom statement takes a company id, and the lookups return
 * either Department entities or DepartmentBO views. Each @Param name is the name the mapped SQL
 * uses for that argument.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.bo.department.DepartmentBO;
import com.syvador.dingtalk.contacts.model.entity.Department;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface DepartmentMapper extends Mapper<Department> {

    Department getDepartmentByDeptId(@Param("companyId")Long companyId, @Param("deptId")Long deptId);

    List<DepartmentBO> findDepartmentChildListByDeptId(@Param("companyId")Long companyId, @Param("parentId")Long parentId);

    List<DepartmentBO> findDepartmentChildListByDeptIds(@Param("companyId")Long companyId, @Param("parentIds")List<Long> parentIds);

    List<DepartmentBO> findDepartmentListByDeptIds(@Param("companyId")Long companyId, @Param("deptIds")List<Long> deptIds);

    /**
     * There is no department id parameter here; the only inputs are the company id and the new
     * status.
     */
    void modifyDepartmentStatus(@Param("companyId")Long companyId, @Param("status")Integer status);

    List<Department> findCompanyAllDepartment(@Param("companyId")Long companyId, @Param("status")Integer status);

    List<Long> findCompanyDeptIds(@Param("companyId")Long companyId, @Param("status")Integer status);

    List<DepartmentBO> findCompanyDeptListByName(@Param("companyId")Long companyId, @Param("deptName")String deptName);

    /**
     * Unlike findDepartmentListByDeptIds, this variant takes a status together with the id list.
     */
    List<DepartmentBO> findDepartmentByDeptIdsAndStatus(@Param("companyId")Long companyId, @Param("deptIds")List<Long> deptIds, @Param("status")Integer status);

}
