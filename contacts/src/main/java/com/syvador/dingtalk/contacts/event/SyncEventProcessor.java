package com.syvador.dingtalk.contacts.event;

import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.Department;
import com.syvador.dingtalk.contacts.model.entity.User;

import java.util.List;

/**
 * 同步事件处理器
 */
public interface SyncEventProcessor {

    /**
     * 初始化公司信息
     * @param company 相关公司信息
     */
    void initCompany(Company company);

    /**
     * 修改公司信息
     * @param company 相关公司信息
     */
    void modifyCompany(Company company);

    /**
     * 解约
     * @param company 相关公司信息
     */
    void relieveCompany(Company company);

    /**
     * 授权人信息
     * @param user 授权人信息
     */
    void companyAuthUserCallback(User user);


    /**
     * 创建部门
     * @param department 部门列表
     */
    void createDepartment(List<Department> department);

    /**
     * 修改部门
     * @param department 部门列表
     */
    void modifyDepartment(List<Department> department);

    /**
     * 删除部门
     * @param department 部门列表
     */
    void removeDepartment(List<Department> department);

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
     * SyncUserEventProcessor.leaveUser documents this as marking roster users as having left. It
     * is still part of the interface, so every implementation must provide it, and
     * DefaultSyncEventProcessor forwards it like the other user events.
     */
    @Deprecated
    void leaveUser(List<User> userList);

    /**
     * 通知初始化通讯录完成，可以在这里创建超管账号等
     * @param corpId 要创建的企业id
     * @param dingUserId 钉钉用户id
     */
    void syncComapnyCompleteCallBack(String corpId, String dingUserId);

    /**
     * 初始化所有
     * @param company 相关公司信息
     */
    void initCompanyAll(Company company);

    /**
     * [通讯录]事件监听--初始化完成
     * @param corpId 企业id
     */
    void syncComapnyCompleteCallBack(String corpId);

}
