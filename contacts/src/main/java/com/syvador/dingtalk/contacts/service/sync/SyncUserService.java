/*
 * Declares the user-level sync operations keyed by corp or company: syncing authorized users,
 * adding users, joining and leaving the org, batch updates by department, and resetting a
 * company's user status.
 */
package com.syvador.dingtalk.contacts.service.sync;

import com.dingtalk.api.response.OapiUserGetResponse;
import com.syvador.common.exception.DingTalkException;
import com.syvador.dingtalk.contacts.model.entity.User;

import java.util.Date;

/**
 * 用户管理层
 */
public interface SyncUserService {

    void batchUpdateUserByDeptId(final Long deptId, final Long deptParentId, final String deptName, String corpId, Date serverDate);

    /**
     * 同步已授权的用户信息
     * @param corpId
     * @param dingUserId
     * @param serverDate
     */
    void syncAuthedUser(String corpId, String dingUserId, Date serverDate);

    public User addUser(Long companyId, String corpId, String dingUserId, String accessToken, Date serverDate) throws DingTalkException;

    User userAddOrg(String corpId, String dingUserId, Date serverDate) throws DingTalkException;

    void userLeaveOrg(String corpId, String dingUserId) throws DingTalkException;

    /**
     * ContactServiceImpl sets every user of a company to UNAUTHORIZED through this before a full
     * sync, then compares the NORMAL users before and after.
     */
    public void modifyUserCompanyStatus(Long companyId, Integer status);

    public void addOrUpdateUserInfo(String corpId, OapiUserGetResponse userGetResponse, Date serverDate);
}
