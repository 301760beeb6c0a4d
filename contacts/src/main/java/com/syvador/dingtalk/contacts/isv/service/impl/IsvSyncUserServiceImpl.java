/*
 * Handles pushed user events for a given corp id. Add/update and role-change pushes both parse the
 * payload as a user API response. When errcode is 0, they upsert it through
 * SyncUserService.addOrUpdateUserInfo, stamped with the current time; anything else is logged as
 * an error. Leave pushes pass the user id straight to userLeaveOrg.
 */
package com.syvador.dingtalk.contacts.isv.service.impl;

import com.dingtalk.api.response.OapiUserGetResponse;
import com.syvador.common.util.DateUtils;
import com.syvador.common.util.JSONUtils;
import com.syvador.dingtalk.contacts.isv.service.IsvSyncUserService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class IsvSyncUserServiceImpl implements IsvSyncUserService {

    private static final Logger log = LoggerFactory.getLogger(IsvSyncUserServiceImpl.class);

    @Resource
    private SyncUserService syncUserService;

    @Override
    public void addOrUpdateUserInfo(String corpId, String bizData) {
        OapiUserGetResponse oapiUserGetResponse = JSONUtils.getObj(bizData, OapiUserGetResponse.class);
        // A null parse result or any non-zero errcode skips the sync and falls through to the
        // error log.
        if (oapiUserGetResponse != null && oapiUserGetResponse.getErrcode() == 0) {
            syncUserService.addOrUpdateUserInfo(corpId, oapiUserGetResponse, DateUtils.getCurrentDateTime());
            return;
        }
        log.error("addOrUpdateUserInfo push data fail...bizData = " + bizData);
    }

    @Override
    public void leaveUserByDingPush(String corpId, String dingUserId) {
        syncUserService.userLeaveOrg(corpId, dingUserId);
    }

    @Override
    public void changeUserRoleByDingPush(String corpId, String bizData) {
        OapiUserGetResponse oapiUserGetResponse = JSONUtils.getObj(bizData, OapiUserGetResponse.class);
        if (oapiUserGetResponse != null && oapiUserGetResponse.getErrcode() == 0) {
            // Role changes take the same upsert path as add/update, with the whole user payload.
            syncUserService.addOrUpdateUserInfo(corpId, oapiUserGetResponse, DateUtils.getCurrentDateTime());
            return;
        }
        log.error("changeUserRoleByDingPush push data fail...bizData = " + bizData);
    }
}
