package com.syvador.dingtalk.contacts.service.sync;

/**
 * 通讯录上层服务
 */
public interface ContactService {

    /**
     * 初始化企业
     * @param corpId
     * @param bizData
     */
    void initCompany(String corpId, String bizData);

    /**
     * 更新数据
     * @param corpId
     */
    void async(String corpId);

    /**
     * 更新数据并回调同步完成事件
     * @param corpId
     * @param dingUserId
     */
    void async(String corpId, String dingUserId);
}
