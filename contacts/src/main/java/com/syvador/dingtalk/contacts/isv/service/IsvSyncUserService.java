/*
 * User sync contract for pushed events keyed by corp id: add or update, leave, and role change.
 */
package com.syvador.dingtalk.contacts.isv.service;

public interface IsvSyncUserService {

    /**
     * 通知到通讯录人员信息的增加/更新
     */
    void addOrUpdateUserInfo(String corpId, String bizData);

    /**
     * 通知通讯录中员工离职
     */
    void leaveUserByDingPush(String corpId, String dingUserId);

    /**
     * 员工角色变化
     */
    void changeUserRoleByDingPush(String corpId, String bizData);
}
