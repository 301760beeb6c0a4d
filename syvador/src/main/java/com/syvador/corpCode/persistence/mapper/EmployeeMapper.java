/*
 * Gives generic single-table CRUD access to Employee rows through the tk.mybatis Mapper, adding no
 * queries of its own.
 */
package com.syvador.corpCode.persistence.mapper;

import com.syvador.corpCode.model.entity.Employee;

import tk.mybatis.mapper.common.Mapper;

public interface EmployeeMapper extends Mapper<Employee> {
}
