package com.syvador.dingtalk.contacts.internal.service;

/**
 * 同步部门业务处理接口
 *
 */
public interface InternalSyncDeptService {
    /**
     * 处理部门新增回调
     *
     * @param bizData 回调内容
     */
    void orgDeptCreate(String bizData);

    /**
     * 处理部门修改回调
     *
     * @param bizData 回调内容
     */
    void orgDeptModify(String bizData);

    /**
     * 处理部门删除回调
     *
     * @param bizData 回调内容
     */
    void orgDeptRemove(String bizData);
}
