/*
 * Department sync contract for pushes that carry an explicit corp id.
 */
package com.syvador.dingtalk.contacts.isv.service;

public interface IsvSyncDeptService {

    void addOrModifyDepartment(String corpId, String bizData);

    void removeDepartment(String corpId, String deptId);
}
