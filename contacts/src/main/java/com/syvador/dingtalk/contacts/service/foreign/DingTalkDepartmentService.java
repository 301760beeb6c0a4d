package com.syvador.dingtalk.contacts.service.foreign;

import com.syvador.common.exception.DingTalkException;
import com.syvador.dingtalk.contacts.model.bo.department.DepartmentBO;

import java.util.List;
import java.util.Map;

/**
 * Department lookups scoped by companyId; children are resolved level by level from parent ids.
 */
public interface DingTalkDepartmentService {

    /**
     * Returns every department of the company by passing a null deptId to the child query.
     */
    List<DepartmentBO> findCompanyAllDeptList(Long companyId) throws DingTalkException;

    /**
     * 根据部门名称查询部门
     */
    List<DepartmentBO> findCompanyDeptListByName(Long companyId, String deptName) throws DingTalkException;

    /**
     * Reads the JSON department list cached on the user's extension row, falling back to the
     * user-department table only when that field is null. Throws DingTalkException when the
     * extension row is missing.
     */
    List<Long> findUserDepartmentIdList(Long companyId, Long userId) throws DingTalkException;

    /**
     * 查询用户所有部门
     *
     * @param companyId
     * @param userId
     * @return
     */
    List<DepartmentBO> findUserDepartmentList(Long companyId, Long userId) throws DingTalkException;

    /**
     * Resolves the DingTalk user id to the internal user first, then follows the same path as the
     * Long overload.
     */
    List<DepartmentBO> findUserDepartmentList(Long companyId, String dingUserId) throws DingTalkException;

    /**
     * 获取指定用户的部门列表
     *
     * @param companyId
     * @param userId
     * @return
     * @throws DingTalkException
     */
    Map<Long, List<DepartmentBO>> findUserDepartmentMaps(Long companyId, List<Long> userId) throws DingTalkException;


    /**
     * 查询部门信息
     *
     * @param companyId
     * @param deptIds
     * @return
     * @throws DingTalkException
     */
    List<DepartmentBO> findDepartmentInfoList(Long companyId, List<Long> deptIds) throws DingTalkException;

    /**
     * 查询部门列表
     *
     * @param companyId
     * @param deptId
     * @return
     * @throws DingTalkException
     */
    List<DepartmentBO> findDepartmentList(Long companyId, Long deptId, Boolean isContainParentDept) throws DingTalkException;

    /**
     * 查询部门子级列表
     *
     * @param companyId
     * @param deptId
     * @param isContainParentDept 是否包含本级部门
     * @return
     * @throws DingTalkException
     */
    List<DepartmentBO> findDepartmentChildList(Long companyId, Long deptId, Boolean isContainParentDept) throws DingTalkException;

    /**
     * 查询部门子级列表
     *
     * @param companyId
     * @param deptId
     * @return
     * @throws DingTalkException
     */
    List<DepartmentBO> findDepartmentChildList(Long companyId, List<Long> deptId, Boolean isContainParentDept) throws DingTalkException;


    /**
     * 获取部门与子级的映射关系
     *
     * @param companyId
     * @param deptIds
     * @param isContainParentDept
     * @return
     * @throws DingTalkException
     */
    Map<Long, List<Long>> findDepartmentMapChild(Long companyId, List<Long> deptIds, Boolean isContainParentDept) throws DingTalkException;

    /**
     * 查询下级子部门树形结构
     *
     * @param companyId
     * @param deptId
     * @return
     * @throws DingTalkException
     */
    List<DepartmentBO> findDepartmentChildTreeList(Long companyId, Long deptId) throws DingTalkException;

    /**
     * 查询用户作为leader部门列表
     *
     * @param companyId
     * @param userId
     * @return
     * @throws DingTalkException
     */
    List<DepartmentBO> findUserIsLeaderDepartmentList(Long companyId, Long userId) throws DingTalkException;

    /**
     * 根据部门获取员工列表
     *
     * @param companyId
     * @param deptIds
     * @return
     */
    List<Long> findUserIdByDeptIds(Long companyId, List<Long> deptIds);

    /**
     * Same as findDepartmentInfoList but also filtered by the given status code.
     */
    List<DepartmentBO> findDepartmentByDeptIdsAndStatus(Long companyId, List<Long> deptIds, Integer status);

    /**
     * 根据部门id，获取其所有上级部门id列表
     *
     * @param companyId
     * @param deptId
     * @return
     */
    List<Long> findParentDeptIdsByDeptId(Long companyId, Long deptId,Boolean isContainThisDept);
}
