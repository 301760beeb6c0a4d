package com.syvador.dingtalk.contacts.event.processor;

import com.syvador.dingtalk.contacts.model.entity.User;

import java.util.List;

/**
 * User events from DefaultSyncEventProcessor. A single bean is allowed; with none, they are
 * dropped.
 */
public interface SyncUserEventProcessor {

    /**
     * 创建用户
     * @param userList 用户列表
     */
    void createUser(List<User> userList);


    /**
     * 移除中心内部花名册用户
     * @param userList 用户列表
     */
    void removeUser(List<User> userList);

    /**
     * 离职中心内部花名册用户
     * @param userList 用户列表
     */
    void leaveUser(List<User> userList);
}
