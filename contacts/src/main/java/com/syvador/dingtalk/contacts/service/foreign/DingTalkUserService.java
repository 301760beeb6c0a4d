package com.syvador.dingtalk.contacts.service.foreign;

import com.dingtalk.api.response.OapiUserGetResponse;
import com.syvador.common.exception.DingTalkException;
import com.syvador.dingtalk.contacts.model.bo.user.UserLoginBO;
import com.syvador.dingtalk.contacts.model.entity.User;

import java.util.List;
import java.util.Map;

/**
 * User lookups by internal id, DingTalk user id or company, plus login flows. Most methods are
 * scoped by companyId.
 */
public interface DingTalkUserService {

    /**
     * 获取指定公司用户
     *
     * @param companyId
     * @param userId
     * @return
     * @throws DingTalkException
     */
    User getUser(Long companyId, Long userId) throws DingTalkException;

    /**
     * 获取用户
     *
     * @param userId
     * @param status    用户状态
     * @return
     * @throws DingTalkException
     */
    User getUser(Long userId, Integer status) throws DingTalkException;

    /**
     * 获取用户
     *
     * @param userId
     * @return
     * @throws DingTalkException
     */
    User getUser(Long userId) throws DingTalkException;

    /**
     * 获取指定公司用户
     *
     * @param companyId
     * @param dingUserId 钉钉ID
     * @return
     * @throws DingTalkException
     */
    User getUser(Long companyId, String dingUserId) throws DingTalkException;


    /**
     * 用户登录
     *
     * @param corpId
     * @param code
     * @return
     * @throws DingTalkException
     */
    UserLoginBO userAuth(String corpId, String code) throws DingTalkException;

    /**
     * 获取公司用户（考虑用户是否存在）
     *
     * @param corpId
     * @param code
     * @return
     * @throws DingTalkException
     */
    UserLoginBO userAuthIgnore(String corpId, String code) throws DingTalkException;

    /**
     * 根据公司id查询企业使用用户
     *
     * @param companyId
     * @return
     */
    List<User> findCompanyUserList(Long companyId, Integer deleteStatus);

    /**
     * 根据公司id查询管理员
     *
     * @param companyId
     * @return
     */
    List<User> findCompanyAdminUser(Long companyId) throws DingTalkException;

    /**
     * 根据名称获取员工
     *
     * @param companyId
     * @param name
     * @return
     */
    List<User> getUserByName(Long companyId, String name);

    /**
     * 查询
     *
     * @param companyId
     * @param keyword
     * @return
     */
    List<User> searchUserByName(Long companyId, String keyword);

    /**
     * 查询用户列表
     *
     * @param companyId
     * @param userIds
     * @return
     */
    Map<Long, User> findUserMapList(Long companyId, List<Long> userIds);

    /**
     * Translates DingTalk user ids to internal ids within one company. Order and length follow the
     * matches found, not the input.
     */
    List<Long> findUserIdListByDingUserIds(Long companyId, List<String> dingUserIds);

    /**
     * Reverse of findUserIdListByDingUserIds.
     */
    List<String> findDingUserIdListByUserIds(Long companyId, List<Long> userIds);

    /**
     * Map form of the translation, keyed by DingTalk user id so callers can look up individual
     * entries.
     */
    Map<String, Long> findUserIdMapByDingUserIds(Long companyId, List<String> dingUserIds);

    /**
     * Map form keyed by internal user id.
     */
    Map<Long, String> findDingUserIdMapByUserIds(Long companyId, List<Long> userIds);

    /**
     * 查询部门负责人列表
     *
     * @param companyId
     * @param deptId
     * @param userId
     * @param level
     * @param upFind
     * @return
     */
    List<User> findDepartmentLeaderList(Long companyId, Long deptId, Long userId, Integer level, boolean upFind);

    /**
     * DingTalk-id variant of findDepartmentLeaderList. Unlike that method, it may throw
     * DingTalkException.
     */
    List<User> findDepartmentLeaderListByDingUserId(Long companyId, Long deptId, String dingUserId, Integer level, boolean upFind) throws DingTalkException;

    /**
     * Filters by both department ids and user ids.
     */
    List<User> findDepartmentUserList(Long companyId, List<Long> deptIds, List<Long> userIds);

    /**
     * Number of users recorded for the company.
     */
    Integer findCountByCompanyId(Long companyId);

    /**
     * 获取指定上限企业用户
     *
     * @param companyId
     * @param payUserCount
     * @return
     */
    List<Long> findUserIdsByCompanyIdLimitPayUserCount(Long companyId, Integer payUserCount, List<Long> userIds);

    /**
     * 模拟登录
     *
     * @param corpId
     * @return
     */
    UserLoginBO mockLogin(String corpId, String dingUserId);

    /**
     * 获取公司用户数
     *
     * @param companyId
     * @param onlyActive
     * @return
     */
    Long getOrgUserCount(Long companyId, long onlyActive);

    /**
     * 获取钉钉用户信息
     *
     * @param companyId
     * @param userId
     * @return
     */
    OapiUserGetResponse getOapiUserInfo(Long companyId, Long userId);
}
