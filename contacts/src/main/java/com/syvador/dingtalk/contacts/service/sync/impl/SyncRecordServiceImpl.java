/*
 * Keeps one sync record per company, keyed by the company id, to track the state of that company's
 * contact sync. isOnSync reads the status from it, while syncStart, syncComplete and syncFail each
 * load the record, insert a new one if none exists or update its times and status, and write it
 * back. Each runs in a serializable transaction that rolls back on any exception. The intended
 * order is syncStart followed by syncComplete or syncFail.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import com.syvador.common.util.DateUtils;
import com.syvador.dingtalk.contacts.dao.SyncRecordMapper;
import com.syvador.dingtalk.contacts.enums.SyncStatusEnum;
import com.syvador.dingtalk.contacts.model.entity.SyncRecord;
import com.syvador.dingtalk.contacts.service.sync.SyncRecordService;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title: SyncRecordServiceImpl</p>
 * <p>Description:钉钉通讯录同步记录服务</p>
 * @see SyncRecordService
 */
@Service
public class SyncRecordServiceImpl implements SyncRecordService {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(SyncRecordServiceImpl.class);

    @Resource
    private SyncRecordMapper syncRecordMapper;

    @Override
    public SyncRecord getSyncRecord(Long companyId) {
        // The record id is the company id itself, so each company has at most one record; null
        // comes back when the company has never been recorded.
        return syncRecordMapper.selectByPrimaryKey(companyId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, isolation = Isolation.SERIALIZABLE)
    public boolean isOnSync(Long companyId) {
        SyncRecord sync = this.getSyncRecord(companyId);
        // A company with no record counts as not syncing, as does any status other than the
        // in-progress one.
        return sync != null && SyncStatusEnum.ON_SYNC.getStatus().equals(sync.getStatus());
    }

    @Override
    @Transactional(rollbackFor = Exception.class, isolation = Isolation.SERIALIZABLE)
    public void syncStart(Long companyId) {
        Date serverTime = DateUtils.getCurrentDateTime();
        SyncRecord syncRecord = getSyncRecord(companyId);
        // On a company's first start a fresh record is inserted with syncCount 0, so the count
        // only rises on later starts: the second start makes it 1, the third 2.
        if(null==syncRecord) {
            syncRecord =  instanceSyncRecord(companyId, serverTime, SyncStatusEnum.ON_SYNC);
            syncRecordMapper.insertSelective(syncRecord);
        }else {
            syncRecord.setSyncStartTime(serverTime);
            // Clears the previous run's end time, so a record that is in progress carries a start
            // time but no end time.
            syncRecord.setSyncEndTime(null);
            syncRecord.setSyncCount(syncRecord.getSyncCount() + 1);
            syncRecord.setStatus(SyncStatusEnum.ON_SYNC.getStatus());
            syncRecord.setUpdateTime(serverTime);
            syncRecordMapper.updateByPrimaryKey(syncRecord);
        }
        log.info("[通讯录]开始根据companyId同步,companyId={}", companyId);
    }

    /**
     * 实例化同步记录对象
     * 
     * @param companyId
     *            被同步的企业id
     * @param serverTime
     *            同步起始时间
     * @param status
     *            同步状态
     * @return SyncRecord
     */
    private SyncRecord instanceSyncRecord(Long companyId, Date serverTime, SyncStatusEnum status) {
        SyncRecord syncRecord;
        syncRecord = new SyncRecord();
        syncRecord.setId(companyId);
        syncRecord.setSyncStartTime(serverTime);
        syncRecord.setCreateTime(serverTime);
        syncRecord.setUpdateTime(serverTime);
        // A newly created record starts its count at zero whichever status it is created with.
        syncRecord.setSyncCount(0);
        syncRecord.setStatus(status.getStatus());
        return syncRecord;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, isolation = Isolation.SERIALIZABLE)
    public void syncComplete(Long companyId) {
        Date serverTime = DateUtils.getCurrentDateTime();
        SyncRecord syncRecord = getSyncRecord(companyId);

        // Completion without any earlier start still leaves a record behind, with its start and
        // end times both set to the current time.
        if(null==syncRecord) {
            syncRecord =  instanceSyncRecord(companyId, serverTime, SyncStatusEnum.SYNC_FINISH);
            syncRecord.setSyncEndTime(serverTime);
            syncRecordMapper.insertSelective(syncRecord);
        }else {
            syncRecord.setSyncEndTime(serverTime);
            syncRecord.setStatus(SyncStatusEnum.SYNC_FINISH.getStatus());
            syncRecord.setUpdateTime(serverTime);
            syncRecordMapper.updateByPrimaryKey(syncRecord);
        }
        log.info("[通讯录]同步完成,companyId={}", companyId);
    }

    @Transactional(rollbackFor = Exception.class, isolation = Isolation.SERIALIZABLE)
    public void syncFail(Long companyId) {
        Date serverTime = DateUtils.getCurrentDateTime();
        SyncRecord syncRecord = getSyncRecord(companyId);
        // As in syncComplete, a failure reported for a company that has no record creates one,
        // with equal start and end times and the failed status.
        if(null == syncRecord) {
            syncRecord =  instanceSyncRecord(companyId, serverTime, SyncStatusEnum.SYNC_FAIL);
            syncRecord.setSyncEndTime(serverTime);
            syncRecordMapper.insertSelective(syncRecord);
        } else {
            syncRecord.setSyncEndTime(serverTime);
            syncRecord.setStatus(SyncStatusEnum.SYNC_FAIL.getStatus());
            syncRecord.setUpdateTime(serverTime);
            syncRecordMapper.updateByPrimaryKey(syncRecord);
        }
        log.info("[通讯录]同步失败,companyId={}", companyId);
    }
}
