/*
 * Turns department callback payloads into per-department calls on SyncDepartmentService. Each
 * handler parses the JSON text into a DeptAddOrgBO, then walks its list of department ids. For
 * each id it calls create, syncAuthedDept or remove, passing the payload's corp id. Create and
 * modify also forward the payload time stamp, while remove does not. Blank input is dropped
 * without a log entry, while text that parses to null is logged as an error.
 */
package com.syvador.dingtalk.contacts.internal.service.impl;

import com.syvador.common.util.JSONUtils;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.contacts.internal.bo.DeptAddOrgBO;
import com.syvador.dingtalk.contacts.internal.service.InternalSyncDeptService;
import com.syvador.dingtalk.contacts.service.sync.SyncDepartmentService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InternalSyncDeptServiceImpl implements InternalSyncDeptService {
    private static final Logger log = LoggerFactory.getLogger(InternalSyncDeptServiceImpl.class);

    /**
     * Shared by all three handlers; every department change ends in a call on it.
     */
    @Resource
    private SyncDepartmentService syncDepartmentService;

    /**
     * 处理部门新增回调
     *
     * @param bizData 回调内容
     */
    @Override
    public void orgDeptCreate(String bizData) {
        log.debug("[内部应用-部门]处理部门新增回调,bizData={}", bizData);
        // Blank callbacks are ignored silently, unlike unparseable ones below.
        if (StringUtils.isBlank(bizData)) {
            return;
        }

        DeptAddOrgBO deptAddOrgBO = JSONUtils.getObj(bizData, DeptAddOrgBO.class);
        if (null == deptAddOrgBO) {
            log.error("[内部应用-部门]处理部门新增失败，bizData={}", bizData);
            return;
        }

        // One call per id, all sharing corpId and timeStamp; ids [1, 2] give two create calls.
        deptAddOrgBO.getDeptId().forEach(deptId -> syncDepartmentService.orgDeptCreate(deptAddOrgBO.getCorpId(),
                deptId, deptAddOrgBO.getTimeStamp()));
    }

    /**
     * 处理部门修改回调
     *
     * @param bizData 回调内容
     */
    @Override
    public void orgDeptModify(String bizData) {
        log.debug("[内部应用-部门]处理部门修改回调,bizData={}", bizData);
        if (StringUtils.isBlank(bizData)) {
            return;
        }

        DeptAddOrgBO deptAddOrgBO = JSONUtils.getObj(bizData, DeptAddOrgBO.class);
        if (null == deptAddOrgBO) {
            log.error("[内部应用-部门]处理部门修改失败，bizData={}", bizData);
            return;
        }

        // Modify callbacks are routed to syncAuthedDept for each id, with the payload time stamp.
        deptAddOrgBO.getDeptId().forEach(deptId -> syncDepartmentService.syncAuthedDept(deptAddOrgBO.getCorpId(),
                deptId, deptAddOrgBO.getTimeStamp()));
    }

    /**
     * 处理部门删除回调
     *
     * @param bizData 回调内容
     */
    @Override
    public void orgDeptRemove(String bizData) {
        log.debug("[内部应用-部门]处理部门移除回调,bizData={}", bizData);
        if (StringUtils.isBlank(bizData)) {
            return;
        }

        DeptAddOrgBO deptAddOrgBO = JSONUtils.getObj(bizData, DeptAddOrgBO.class);
        if (null == deptAddOrgBO) {
            log.error("[内部应用-部门]处理部门移除失败，bizData={}", bizData);
            return;
        }

        // Removal needs only the corp and department id; the time stamp is not used.
        deptAddOrgBO.getDeptId().forEach(deptId -> syncDepartmentService.orgDeptRemove(deptAddOrgBO.getCorpId(),
                deptId));
    }
}
