package com.syvador.dingtalk.contacts.service.sync;

import com.dingtalk.api.response.OapiDepartmentGetResponse;

import java.util.Date;

/**
 * 部门管理层
 */
public interface SyncDepartmentService {

    /**
     * 同步已授权的部门
     * @param corpId
     * @param departmentId
     * @param serverDate
     */
    void syncAuthedDept(String corpId, Long departmentId, Date serverDate);

    /**
     * Sets one status on every department of the company. The contact sync uses this to mark all
     * of them unauthorized before it re-syncs the authorized scopes.
     */
    public void modifyDepartmentStatus(Long companyId, Integer status);

    /**
     * 更新部门数据
     * @param department
     */
    void syncDepartment(final Long companyId, final OapiDepartmentGetResponse department, final Date serverDate);

    /**
     * 部门创建
     * @param corpId
     * @param departmentId
     * @param serverDate
     */
    public void orgDeptCreate(String corpId, Long departmentId, Date serverDate);

    /**
     * 部门移除
     * @param corpId
     * @param departmentId
     */
    public void orgDeptRemove(String corpId, Long departmentId);
}
