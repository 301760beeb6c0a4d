/*
 * MyBatis mapper for UserDepartment, the link between users and departments. Every custom
 * statement takes a company id. The statements cover batch insert, deletion by department or by
 * user, leader checks, and lookups in both directions between user ids and department ids.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.UserDepartment;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface UserDepartmentMapper extends Mapper<UserDepartment> {

    void batchInsertIgnoreUserDepartment(@Param("userDepartmentList") List<UserDepartment> userDepartmentList);

    List<Long> findUserDepartmentIdListByDB(@Param("companyId")Long companyId, @Param("userId")Long userId);

    List<Long> findUserIsLeaderDepartmentIdList(@Param("companyId")Long companyId, @Param("userId")Long userId);

    List<Long> findDepartmentLeaderUserIdList(@Param("companyId")Long companyId, @Param("deptId")Long deptId);

    /**
     * This takes a department id, not a user id; deleteByUserId below is the per-user counterpart.
     */
    void deleteUserDepartment(@Param("companyId")Long companyId, @Param("deptId")Long deptId);

    /**
     * 根据用户ID删除用户部门关联关系
     * @param companyId 公司ID
     * @param userId 用户ID
     */
    void deleteByUserId(@Param("companyId")Long companyId, @Param("userId")Long userId);

    /**
     * The boxed Boolean return type can be null, so unboxing the result directly can throw.
     */
    Boolean userIsLeader(@Param("companyId")Long companyId, @Param("deptId")Long deptId, @Param("userId")Long userId);

    UserDepartment getUserDepartment(@Param("companyId")Long companyId, @Param("deptId")Long deptId, @Param("userId")Long userId);

    List<Long> findUserIdByDeptIds(@Param("companyId")Long companyId, @Param("deptIds")List<Long> deptIds);
    /**
     * Returns UserDepartment rows instead of bare ids, so each department id stays paired with the
     * user it belongs to.
     */
    List<UserDepartment> findDeptIdByUserIds(@Param("companyId")Long companyId, @Param("userIds")List<Long> userIds);

    List<UserDepartment> findAllUserDepartmentList(@Param("companyId")Long companyId);

    /**
     * 从数据库中拉取用户部门关联关系列表
     *
     * @param companyId 公司ID
     * @return UserDepartment
     */
    List<UserDepartment> findUserDepartmentList(@Param("companyId")Long companyId);

    /**
     * 从数据库中拉取用户部门关联关系列表
     *
     * @param companyId 公司ID
     * @param userIds 用户ID
     * @return UserDepartment
     */
    List<UserDepartment> findUserDepartmentListByUserIds(@Param("companyId")Long companyId, @Param("userIds")List<Long> userIds);
}
