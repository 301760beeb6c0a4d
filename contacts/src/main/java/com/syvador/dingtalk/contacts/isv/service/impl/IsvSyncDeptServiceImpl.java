/*
 * Handles pushed department events that already carry a corp id. An add or modify push is parsed
 * as a department API response and checked for errcode 0. It is then resolved to a Ticket by corp
 * id and passed to SyncDepartmentService with the current time. A removal goes straight to
 * orgDeptRemove.
 */
package com.syvador.dingtalk.contacts.isv.service.impl;

import com.dingtalk.api.response.OapiDepartmentGetResponse;
import com.syvador.common.util.DateUtils;
import com.syvador.common.util.JSONUtils;
import com.syvador.dingtalk.contacts.isv.service.IsvSyncDeptService;
import com.syvador.dingtalk.contacts.model.entity.Ticket;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.sync.SyncDepartmentService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class IsvSyncDeptServiceImpl implements IsvSyncDeptService {

    private static final Logger log = LoggerFactory.getLogger(IsvSyncDeptServiceImpl.class);

    @Resource
    private SyncDepartmentService syncDepartmentService;

    @Resource
    private DingTalkTicketService dingTalkTicketService;

    @Override
    public void addOrModifyDepartment(String corpId, String bizData) {
        OapiDepartmentGetResponse oapiDepartmentGetResponse = JSONUtils.getObj(bizData, OapiDepartmentGetResponse.class);
        if (oapiDepartmentGetResponse != null && oapiDepartmentGetResponse.getErrcode() == 0) {
            // syncDepartment is keyed by the ticket's id, not the corp id, so a corp without a
            // ticket cannot be synced and is logged and dropped.
            Ticket ticket = dingTalkTicketService.getTicket(corpId);
            if(ticket == null){
                log.error("company为空 ，corpId = {} ", corpId);
                return;
            }
            syncDepartmentService.syncDepartment(ticket.getId(), oapiDepartmentGetResponse, DateUtils.getCurrentDateTime());
            return;
        }
        log.error("addDepartment push data fail...bizData = {}", bizData);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeDepartment(String corpId, String deptId) {
        // Long.valueOf throws NumberFormatException for a non-numeric or null id before any
        // removal starts.
        syncDepartmentService.orgDeptRemove(corpId, Long.valueOf(deptId));
    }
}
