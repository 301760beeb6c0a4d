/*
 * Polls pending push rows for the configured suite from two tables, hands each row to the callback
 * processor and writes back a status for it. Each pass first sets a Redis key for its table with a
 * 30-second expiry and a random value, so only one instance runs that pass at a time. Unlock
 * deletes the key only if it still holds that value. The thread's data source is switched to the
 * DPS source for reading and updating rows, to the master source for each callback, and cleared on
 * unlock.
 */
package com.syvador.dingtalk.dps.service.impl;

import com.syvador.dingtalk.common.callback.CallbackProcessor;
import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.enums.dps.DataStatusEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizDataMedium;
import com.syvador.dingtalk.contacts.config.DingTalkDpsProperties;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.dingtalk.dps.config.database.DynamicDataSource;
import com.syvador.dingtalk.dps.dao.OpenSyncBizDataMapper;
import com.syvador.dingtalk.dps.dao.OpenSyncBizDataMediumMapper;
import com.syvador.dingtalk.dps.service.DingPushService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.stereotype.Service;

@Service
public class DingPushServiceImpl implements DingPushService {

    /**
     * Logs under a fixed logger name rather than this class's name.
     */
    private static final Logger log = LoggerFactory.getLogger("BIZ_CALLBACKCONTROLLER");
    @Resource
    private OpenSyncBizDataMapper openSyncBizDataMapper;
    @Resource
    private OpenSyncBizDataMediumMapper openSyncBizDataMediumMapper;
    @Resource
    private CallbackProcessor eventProcessor;
    @Resource
    private DingTalkDpsProperties dingTalkDpsProperties;
    @Resource
    private StringRedisTemplate stringRedisTemplate;
    /**
     * Passed as the status argument of both find queries.
     */
    private Integer retryCount = 5;
    /**
     * Lock expiry in seconds, set together with the key, so the lock of a run that died disappears
     * on its own.
     */
    private final static int DEFAULT_SINGLE_EXPIRE_TIME = 30;
    /**
     * Deletes a lock only while it holds the given run's value, so a lock that expired and was
     * taken by another instance stays with that instance.
     */
    private static final RedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);
    /**
     * Redis lock key for the main table pass; the medium pass uses its own key, so the two passes
     * never block each other.
     */
    private String sync_biz_data = "open_sync_biz_data";
    private String open_sync_biz_data_medium = "open_sync_biz_data_medium";

    @Override
    public void monitoringDataChange() {

        // A random per-run value lets unlock tell this run's lock apart from one taken later by
        // another instance.
        String lockValue = UUID.randomUUID().toString();
        // Set-if-absent with expiry succeeds for only one caller; the Boolean may be null, so it
        // is checked before unboxing.
        Boolean locked = stringRedisTemplate.opsForValue().setIfAbsent(sync_biz_data, lockValue, DEFAULT_SINGLE_EXPIRE_TIME, TimeUnit.SECONDS);
        if(locked != null && locked){
            Long suiteId = dingTalkDpsProperties.getSuiteId();
            // Suite id plus "_0", e.g. suite 12345 gives "12345_0"; a null suite id gives
            // "null_0".
            String subscribeId = suiteId+"_0";
            if(log.isDebugEnabled()){
                log.debug("正则获取推送数据，当前suiteId="+subscribeId+",table=[open_sync_biz_data]");
            }
            DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
            List<OpenSyncBizData> list;
            try {
                list = openSyncBizDataMapper.findUntreatedOpenSyncBizData(subscribeId,retryCount);
            } catch (RuntimeException e) {
                unlock(sync_biz_data, lockValue);
                throw e;
            }
            log.debug("[open_sync_biz_data]获取到{}数据，即将处理",list.size());
            if(!CollectionUtils.isEmpty(list)){
                for(OpenSyncBizData o:list){
                    try{
                        // Reset on every row because the previous row ended with the DPS source
                        // selected for its update.
                        DynamicDataSource.resetDataSource(DataSourceNames.MASTER);
                        ActionEnum actionEnum = eventProcessor.callbackProcessor(suiteId, o);
                        // A retry request on a row whose status differs from the untreated status
                        // bumps it by one, e.g. 2 becomes 3; otherwise, including a first retry
                        // request on an untreated row, the action's own status is stored.
                        if(ActionEnum.RECONSUME_LATER.equals(actionEnum) && !DataStatusEnum.UNTREATED.getStatus().equals(o.getStatus())){
                            o.setStatus(o.getStatus()+1);
                        }else{
                            o.setStatus(actionEnum.getStatus());
                        }
                        DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
                        openSyncBizDataMapper.updateOpenSyncBizDataStatusById(o.getId(),o.getStatus());
                    }catch (Exception e){
                        log.error("monitoringDataChange ding cloud push fail...,exception:{}",e);
                    }
                }
            }
            // Clears the thread's data source choice and releases the lock, as a failed query
            // does above; each row's errors are caught in the loop.
            unlock(sync_biz_data, lockValue);
            return ;
        }else{
            // The key is already present, so another run holds the lock and this pass does
            // nothing.
            log.info("有其他机器正在执行");
            return;
        }
    }

    /**
     * 监控扩展表
     */
    @Override
    public void monitoringDataMediumChange() {

        // Same lock, query, status and unlock sequence as monitoringDataChange, on the medium
        // table with its own lock key.
        String lockValue = UUID.randomUUID().toString();
        Boolean locked = stringRedisTemplate.opsForValue().setIfAbsent(open_sync_biz_data_medium, lockValue, DEFAULT_SINGLE_EXPIRE_TIME, TimeUnit.SECONDS);
        if(locked!=null && locked){
            Long suiteId =dingTalkDpsProperties.getSuiteId();
            String subscribeId = suiteId+"_0";
            if(log.isDebugEnabled()){
                log.debug("正在获取推送数据，当前suiteId="+subscribeId+",table=[open_sync_biz_data_medium]");
            }
            DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
            List<OpenSyncBizDataMedium> list;
            try {
                list = openSyncBizDataMediumMapper.findUntreatedOpenSyncBizDataMedium(subscribeId, retryCount);
            } catch (RuntimeException e) {
                unlock(open_sync_biz_data_medium, lockValue);
                throw e;
            }
            log.debug("[open_sync_biz_data_medium]获取到{}数据，即将处理",list.size());
            if(!CollectionUtils.isEmpty(list)){
                for(OpenSyncBizDataMedium o:list){
                    try{
                        DynamicDataSource.resetDataSource(DataSourceNames.MASTER);
                        ActionEnum actionEnum = eventProcessor.callbackProcessor(suiteId, o);
                        // Same status rule as the main table: a retry request increments a status
                        // other than untreated, else the action's status is stored.
                        if(ActionEnum.RECONSUME_LATER.equals(actionEnum) && !DataStatusEnum.UNTREATED.getStatus().equals(o.getStatus())){
                            o.setStatus(o.getStatus()+1);
                        }else{
                            o.setStatus(actionEnum.getStatus());
                        }
                        DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
                        openSyncBizDataMediumMapper.updateOpenSyncBizDataStatusById(o.getId(),o.getStatus());
                    }catch (Exception e){
                        log.error("monitoringDataMediumChange ding cloud push fail...,exception:{}",e);
                    }
                }
            }
            unlock(open_sync_biz_data_medium, lockValue);
            return;
        }else{
            log.info("有其他机器正在执行");
            return;
        }


    }

    /**
     * Clears the thread's data source choice and releases the run's lock.
     */
    private void unlock(String lockKey, String lockValue) {
        // Clearing first leaves the thread with no data source choice even if the Redis call then
        // fails.
        DynamicDataSource.clearDataSource();
        // The script's get-and-delete runs atomically in Redis, returning 1 when the key was
        // deleted and 0 when it held another value or was gone.
        stringRedisTemplate.execute(UNLOCK_SCRIPT, Collections.singletonList(lockKey), lockValue);
    }
}
