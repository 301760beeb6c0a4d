/*
 * Declares reads of user-department records, described as users' order within departments, for a
 * whole company or a chosen set of user ids.
 */
package com.syvador.dingtalk.contacts.service.foreign;

import com.syvador.dingtalk.contacts.model.entity.UserDepartment;

import java.util.List;

public interface DingTalkUserDepartmentService {
    /**
     * 用户在部门中所在的顺序排列
     *
     * @param companyId
     * @return
     */
    List<UserDepartment> findUserDepartmentList(Long companyId);

    /**
     * 获取多个用户在部门中的顺序列表
     *
     * @param userIds
     * @return
     */
    List<UserDepartment> findUserDepartmentListByUserIds(Long companyId, List<Long> userIds);

}
