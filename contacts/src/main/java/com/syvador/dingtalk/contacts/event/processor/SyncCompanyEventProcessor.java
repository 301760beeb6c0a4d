package com.syvador.dingtalk.contacts.event.processor;

import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.User;

/**
 * Implement as a bean to receive company events. At most one such bean is allowed. Without one,
 * DefaultSyncEventProcessor drops these events silently.
 */
public interface SyncCompanyEventProcessor {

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
     * 通知初始化通讯录完成
     * @param corpId 企业id
     */
    void syncComapnyCompleteCallBack(String corpId);
}
