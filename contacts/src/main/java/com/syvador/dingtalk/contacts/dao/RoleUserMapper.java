/*
 * MyBatis mapper for RoleUser with a batch insert of links and a status update whose only argument
 * is a user id, with no company id.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.RoleUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface RoleUserMapper extends Mapper<RoleUser> {

    void batchInsertRoleUser(@Param("roleUserList")List<RoleUser> roleUserList);
    void updateRoleStatusByUserId(@Param("userId")Long userId);

}
