/*
 * MyBatis mapper for Role. It adds batchInsertUser, which takes a list of Role, and two
 * company-scoped queries: one filtered by type and status, and one by a list of role ids.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.Role;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface RoleMapper extends Mapper<Role> {


    void batchInsertUser(@Param("roleList") List<Role> roleList);

    List<Role> getRoleByCompanyId(@Param("companyId")Long companyId, @Param("type")Integer type, @Param("status")Integer status);

    List<Role> findRoleListByRoleIds(@Param("companyId")Long companyId, @Param("roleIds")List<Long> roleIds);

}
