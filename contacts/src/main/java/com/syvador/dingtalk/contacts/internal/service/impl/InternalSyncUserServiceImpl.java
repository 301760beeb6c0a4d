/*
 * Turns user callback payloads into per-user calls on SyncUserService. Each handler parses the
 * JSON text into a UserAddOrgBO and walks its user id list. For each id it calls userAddOrg,
 * syncAuthedUser or userLeaveOrg with the payload's corp id. Add and modify pass the payload time
 * stamp along, while leave does not. Blank input returns quietly, and a payload that parses to
 * null is logged as an error and skipped.
 */
package com.syvador.dingtalk.contacts.internal.service.impl;

import com.syvador.common.util.JSONUtils;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.contacts.internal.bo.UserAddOrgBO;
import com.syvador.dingtalk.contacts.internal.service.InternalSyncUserService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 同步用户
 *
 */
@Service
public class InternalSyncUserServiceImpl implements InternalSyncUserService {
    private static final Logger log = LoggerFactory.getLogger(InternalSyncUserServiceImpl.class);

    /**
     * Target of every handler; each user change becomes one call on it.
     */
    @Resource
    private SyncUserService syncUserService;

    /**
     * 处理用户新增回调
     *
     * @param bizData 回调内容
     */
    @Override
    public void userAddOrg(String bizData) {
        log.debug("[内部应用-用户]处理用户新增回调,bizData={}", bizData);
        if (StringUtils.isBlank(bizData)) {
            return;
        }

        // Add, modify and leave payloads all share the UserAddOrgBO shape; only the downstream
        // call differs.
        UserAddOrgBO userAddOrgBO = JSONUtils.getObj(bizData, UserAddOrgBO.class);
        if (null == userAddOrgBO) {
            log.error("[内部应用-用户]处理用户新增失败，bizData={}", bizData);
            return;
        }

        userAddOrgBO.getUserId().forEach(x -> syncUserService.userAddOrg(userAddOrgBO.getCorpId(), x,
                userAddOrgBO.getTimeStamp()));
    }

    /**
     * 处理员工修改回调
     *
     * @param bizData 回调内容
     */
    @Override
    public void userModifyOrg(String bizData) {
        log.debug("[内部应用-用户]处理用户修改回调,bizData={}", bizData);
        if (StringUtils.isBlank(bizData)) {
            return;
        }

        UserAddOrgBO userAddOrgBO = JSONUtils.getObj(bizData, UserAddOrgBO.class);
        if (null == userAddOrgBO) {
            log.error("[内部应用-用户]处理用户修改失败，bizData={}", bizData);
            return;
        }

        // Modify events go through syncAuthedUser for each id, with the payload time stamp.
        userAddOrgBO.getUserId().forEach(x -> syncUserService.syncAuthedUser(userAddOrgBO.getCorpId(), x,
                userAddOrgBO.getTimeStamp()));
    }

    /**
     * 处理员工离职回调
     *
     * @param bizData 回调内容
     */
    @Override
    public void userLeaveOrg(String bizData) {
        log.debug("[内部应用-用户]处理用户离职回调,bizData={}", bizData);
        if (StringUtils.isBlank(bizData)) {
            return;
        }

        UserAddOrgBO userAddOrgBO = JSONUtils.getObj(bizData, UserAddOrgBO.class);
        if (null == userAddOrgBO) {
            log.error("[内部应用-用户]处理用户离职失败，bizData={}", bizData);
            return;
        }

        // Leaving needs only the corp and user id, so the time stamp is dropped.
        userAddOrgBO.getUserId().forEach(x -> syncUserService.userLeaveOrg(userAddOrgBO.getCorpId(), x));
    }
}
