package com.syvador.dingtalk.contacts.internal.service;

/**
 * 同步用户业务处理接口
 *
 */
public interface InternalSyncUserService {
    /**
     * 处理用户新增回调
     *
     * @param bizData 回调内容
     */
    void userAddOrg(String bizData);

    /**
     * 处理员工修改回调
     *
     * @param bizData 回调内容
     */
    void userModifyOrg(String bizData);

    /**
     * 处理员工离职回调
     *
     * @param bizData 回调内容
     */
    void userLeaveOrg(String bizData);
}
