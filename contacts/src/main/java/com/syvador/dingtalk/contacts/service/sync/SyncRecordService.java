package com.syvador.dingtalk.contacts.service.sync;

import com.syvador.dingtalk.contacts.model.entity.SyncRecord;

/**
 * 同步记录层
 */
public interface SyncRecordService {

    /**
     * 查询企业同步记录
     * @param companyId
     * @return
     */
    SyncRecord getSyncRecord(Long companyId);


    /**
     * True while a sync for the company is running. Callers then skip starting another one.
     */
    boolean isOnSync(Long companyId);

    /**
     * 开始同步
     * @param companyId
     */
    void syncStart(Long companyId);

    /**
     * 完成同步
     * @param companyId
     */
    void syncComplete(Long companyId);
}
