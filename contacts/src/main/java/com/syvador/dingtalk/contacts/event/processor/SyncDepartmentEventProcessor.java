package com.syvador.dingtalk.contacts.event.processor;

import com.syvador.dingtalk.contacts.model.entity.Department;

import java.util.List;

/**
 * Department events from DefaultSyncEventProcessor. A single bean is allowed; with none, the
 * events are dropped.
 */
public interface SyncDepartmentEventProcessor {

    /**
     * 创建部门
     * @param department 部门列表
     */
    void createDepartment(List<Department> department);

    /**
     * 修改部门
     * @param department 部门列表
     */
    void modifyDepartment(List<Department> department);

    /**
     * 删除部门
     * @param department 部门列表
     */
    void removeDepartment(List<Department> department);
}
