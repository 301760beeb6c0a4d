/*
 * MyBatis mapper for User holding the user statements. They read by internal user id or DingTalk
 * user id, one at a time or in batches. They also cover batch insert and update, a company-wide
 * status change, a count, and lookups by name. Most statements are scoped by a company id, and
 * several also take a status filter.
 */
package com.syvador.dingtalk.contacts.dao;

import com.dingtalk.api.response.OapiUserListbypageResponse;
import com.syvador.dingtalk.contacts.model.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface UserMapper extends Mapper<User> {

    User getUser(@Param("userId") Long userId, @Param("status") Integer status);

    List<User> getUsers(@Param("companyId") Long companyId, @Param("userIds") List<Long> userIds, @Param("status") Integer status);

    User getUserById(@Param("companyId") Long companyId, @Param("userId") Long userId);

    User getUserByIdAndStatus(@Param("companyId") Long companyId, @Param("userId") Long userId, @Param("status") Integer status);

    User getUserByDingUserId(@Param("companyId") Long companyId, @Param("dingUserId") String dingUserId);

    User getUserByDingUserIdAndStatus(@Param("companyId") Long companyId, @Param("dingUserId") String dingUserId, @Param("status") Integer status);

    User getUserByCorpIdAndDingUserId(@Param("corpId") String corpId, @Param("dingUserId") String dingUserId);

    List<User> findDingUserList(@Param("userList") List<User> userList);

    /**
     * Accepts the SDK's OapiUserListbypageResponse.Userlist entries directly, with a corp id
     * instead of a company id.
     */
    List<User> findDingUserListByDingUser(@Param("corpId")String corpId, @Param("userList") List<OapiUserListbypageResponse.Userlist> userList);

    void batchModifyUser(@Param("userList") List<User> userList);

    void batchInsertIgnoreUserList(@Param("userList") List<User> userList);

    /**
     * Unlike the list variant, this returns an int, which is the affected row count MyBatis
     * reports for the insert.
     */
    int batchInsertIgnoreUser(@Param("user") User user);

    /**
     * There is no user id parameter; the status is applied using only the company id.
     */
    void modifyUserCompanyStatus(@Param("companyId") Long companyId, @Param("status") Integer status);

    List<User> findUserByUserIds(@Param("companyId") Long companyId, @Param("userIdList") List<Long> userIdList);

    List<User> findUserByDingUserIds(@Param("companyId") Long companyId, @Param("dingUserIds") List<String> dingUserIds);

    List<User> findCompanyAdminUser(@Param("companyId") Long companyId);

    /**
     * Filters by both a department id list and a user id list;
     * findDepartmentUserListByDeptAndStatus adds a status to the same inputs.
     */
    List<User> findDepartmentUserList(@Param("companyId") Long companyId, @Param("deptIds") List<Long> deptIds, @Param("userIds") List<Long> userIds);

    List<User> findDepartmentUserListByDeptAndStatus(@Param("companyId") Long companyId, @Param("deptIds") List<Long> deptIds, @Param("userIds") List<Long> userIds, @Param("status") Integer status);

    /**
     * This method and the next convert between DingTalk user ids and internal user ids in opposite
     * directions within one company.
     */
    List<Long> findUserIdListByDingUserIds(@Param("companyId") Long companyId, @Param("dingUserIds") List<String> dingUserIds);

    List<String> findDingUserIdListByUserIds(@Param("companyId") Long companyId, @Param("userIds") List<Long> userIds);

    /**
     * The result is a boxed Integer, so a null result throws if it is unboxed.
     */
    Integer selectCountByCompanyId(@Param("companyId") Long companyId);

    List<Long> findUserIdsByCompanyIdLimitPayUserCount(@Param("companyId") Long companyId, @Param("payUserCount") Integer payUserCount, @Param("ids") List<Long> ids);

    List<User> findCompanyAllUser(@Param("companyId") Long companyId, @Param("status") Integer status);

    List<String> findCompanyUserDingUserIds(@Param("companyId") Long companyId, @Param("status") Integer status);

    List<User> getUserByName(@Param("companyId") Long companyId, @Param("name") String name);

    List<User> searchUserByName(@Param("companyId") Long companyId, @Param("name") String name);
}
