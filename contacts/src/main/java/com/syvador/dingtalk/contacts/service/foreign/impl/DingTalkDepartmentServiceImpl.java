/*
 * Answers department queries for a company from the department, user-department and user-ext
 * mappers, calling DingTalkUserService first where a method starts from a user. A user's
 * department ids come from the JSON department field of the user-ext row, or from the
 * user-department table when that field is null. Subtree queries share the private level-by-level
 * findDeptList walker, and findParentDeptIdsByDeptId climbs parent links one row per query.
 */
package com.syvador.dingtalk.contacts.service.foreign.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.syvador.common.exception.DingTalkException;
import com.syvador.common.tree.LongTreeParser;
import com.syvador.common.util.AssertUtils;
import com.syvador.common.util.CollectionUtils;
import com.syvador.common.util.JSONUtils;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.common.util.DingAssertUtils;
import com.syvador.dingtalk.contacts.dao.DepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserDepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.model.bo.department.DepartmentBO;
import com.syvador.dingtalk.contacts.model.entity.Department;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.model.entity.UserDepartment;
import com.syvador.dingtalk.contacts.model.entity.UserExt;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkDepartmentService;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkUserService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DingTalkDepartmentServiceImpl implements DingTalkDepartmentService {

    @Resource
    private DepartmentMapper departmentMapper;

    @Resource
    private UserDepartmentMapper userDepartmentMapper;

    @Resource
    private UserExtMapper userExtMapper;

    @Resource
    private DingTalkUserService dingTalkUserService;

    @Override
    public List<DepartmentBO> findCompanyAllDeptList(Long companyId) throws DingTalkException {
        return departmentMapper.findDepartmentChildListByDeptId(companyId, null);
    }

    @Override
    public List<DepartmentBO> findCompanyDeptListByName(Long companyId, String deptName) throws DingTalkException {
        // A blank name returns a new empty list before any query is made.
        if (StringUtils.isBlank(deptName)) {
            return Lists.newArrayList();
        }
        return departmentMapper.findCompanyDeptListByName(companyId, deptName);
    }

    @Override
    public List<Long> findUserDepartmentIdList(Long companyId, Long userId) throws DingTalkException {
        DingAssertUtils.notNull(companyId, "公司id不能为空");
        DingAssertUtils.notNull(userId, "用户id不能为空");
        // The user-ext row is keyed by the user id alone; a missing row raises DingTalkException
        // instead of giving an empty list.
        UserExt userExt = userExtMapper.selectByPrimaryKey(userId);
        if (null == userExt) {
            throw new DingTalkException("用户不存在,userId:" + userId);
        }
        // Only a null department field falls back to the user-department table; a stored JSON
        // array such as [3,7] is parsed into the Long ids 3 and 7.
        if (null == userExt.getDepartment()) {
            return findUserDepartmentIdListByDB(companyId, userId);
        }
        return JSONUtils.getObjToList(userExt.getDepartment(), Long.class);
    }

    @Override
    public List<DepartmentBO> findUserDepartmentList(Long companyId, Long userId) throws DingTalkException {
        List<Long> deptIds = findUserDepartmentIdList(companyId, userId);
        return findDepartmentInfoList(companyId, deptIds);
    }

    @Override
    public List<DepartmentBO> findUserDepartmentList(Long companyId, String dingUserId) throws DingTalkException {
        // The DingTalk user id is resolved to the internal user, whose id then follows the same
        // path as the Long overload.
        User user = dingTalkUserService.getUser(companyId, dingUserId);
        List<Long> deptIds = findUserDepartmentIdList(companyId, user.getId());
        return findDepartmentInfoList(companyId, deptIds);
    }

    @Override
    public Map<Long, List<DepartmentBO>> findUserDepartmentMaps(Long companyId, List<Long> userIds) throws DingTalkException {
        if (CollectionUtils.isEmpty(userIds)) {
            return Maps.newHashMap();
        }
        List<UserDepartment> userDepartments = userDepartmentMapper.findDeptIdByUserIds(companyId, userIds);
        if (CollectionUtils.isEmpty(userDepartments)) {
            return Maps.newHashMap();
        }
        // Department ids are de-duplicated so each is fetched once in a single batch;
        // AssertUtils.notEmpty stops the call when none is found.
        List<Long> deptIds = userDepartments.stream().map(UserDepartment::getDeptId).distinct().collect(Collectors.toList());
        List<DepartmentBO> departmentBOS = departmentMapper.findDepartmentListByDeptIds(companyId, deptIds);
        AssertUtils.notEmpty(departmentBOS, "未查询到部门信息");
        // On a repeated deptId the first row wins. Example: rows (u1,d10), (u1,d20), (u2,d10)
        // fetch d10 and d20 once and group to u1 → [d10, d20], u2 → [d10].
        Map<Long, DepartmentBO> deptMaps = departmentBOS.stream().collect(Collectors.toMap(DepartmentBO::getDeptId, t -> t, (k1, k2) -> k1));
        return userDepartments.stream().collect(Collectors.groupingBy(UserDepartment::getUserId, Collectors.mapping(u -> deptMaps.get(u.getDeptId()), Collectors.toList())));
    }

    @Override
    public List<DepartmentBO> findDepartmentInfoList(Long companyId, List<Long> deptIds) throws DingTalkException {
        return departmentMapper.findDepartmentListByDeptIds(companyId, deptIds);
    }

    private List<Long> findUserDepartmentIdListByDB(Long companyId, Long userId) {
        return userDepartmentMapper.findUserDepartmentIdListByDB(companyId, userId);
    }

    @Override
    public List<DepartmentBO> findDepartmentList(Long companyId, Long deptId, Boolean isContainParentDept) throws DingTalkException {
        // fetchChild false limits the result to direct children, while the sibling method below
        // passes true to collect every level.
        return findDepartmentList(companyId, deptId, false, isContainParentDept);
    }

    @Override
    public List<DepartmentBO> findDepartmentChildList(Long companyId, Long deptId, Boolean isContainParentDept) throws DingTalkException {
        return findDepartmentList(companyId, deptId, true, isContainParentDept);
    }

    @Override
    public List<DepartmentBO> findDepartmentChildList(Long companyId, List<Long> deptIds, Boolean isContainParentDept) throws DingTalkException {
        // Descendants of all given ids come first and the given departments are appended after
        // them; unlike the single-id form, no existence check is made.
        List<DepartmentBO> list = findDeptList(companyId, deptIds, true);
        if (isContainParentDept) {
            list.addAll(findDepartmentInfoList(companyId, deptIds));
        }
        return list;
    }

    @Override
    public Map<Long, List<Long>> findDepartmentMapChild(Long companyId, List<Long> deptIds, Boolean isContainParentDept) throws DingTalkException {
        if (CollectionUtils.isEmpty(deptIds)) {
            return Maps.newHashMap();
        }
        Map<Long, List<Long>> map = Maps.newHashMap();
        // One full subtree walk runs per key, so for [1, 2] where 2 is a child of 1, key 1 also
        // lists 2 and everything under it.
        for (Long deptId : deptIds) {
            // Each value list holds all descendants of the key, followed by the key's own
            // department last when isContainParentDept is set.
            List<DepartmentBO> departmentChildList = findDepartmentChildList(companyId, Lists.newArrayList(deptId), isContainParentDept);
            map.put(deptId, departmentChildList.stream().map(DepartmentBO::getDeptId).collect(Collectors.toList()));
        }
        return map;
    }

    @Override
    public List<DepartmentBO> findDepartmentChildTreeList(Long companyId, Long deptId) throws DingTalkException {
        // Both flags are true, so LongTreeParser.getTreeList receives deptId's own department
        // along with every level beneath it.
        List<DepartmentBO> list = findDepartmentList(companyId, deptId, true, true);
        return LongTreeParser.getTreeList(deptId, list);
    }

    @Override
    public List<DepartmentBO> findUserIsLeaderDepartmentList(Long companyId, Long userId) throws DingTalkException {
        User user = dingTalkUserService.getUser(companyId, userId);
        List<Long> deptIds = userDepartmentMapper.findUserIsLeaderDepartmentIdList(companyId, user.getId());
        // No leader rows means an empty list without a department query.
        if (CollectionUtils.isEmpty(deptIds)) {
            return Lists.newArrayList();
        }
        return findDepartmentInfoList(companyId, deptIds);
    }

    @Override
    public List<Long> findUserIdByDeptIds(Long companyId, List<Long> deptIds) {
        // Null or empty input returns a new empty list without calling the mapper.
        if (CollectionUtils.isEmpty(deptIds)) {
            return Lists.newArrayList();
        }
        return userDepartmentMapper.findUserIdByDeptIds(companyId, deptIds);
    }

    @Override
    public List<DepartmentBO> findDepartmentByDeptIdsAndStatus(Long companyId, List<Long> deptIds, Integer status) {
        return departmentMapper.findDepartmentByDeptIdsAndStatus(companyId, deptIds, status);
    }

    @Override
    public List<Long> findParentDeptIdsByDeptId(Long companyId, Long deptId, Boolean isContainThisDept) {
        List<Long> deptIds = Lists.newArrayList();
        // The starting id goes in only on request; each later entry is the parent found on the
        // previous step.
        if (isContainThisDept){
            deptIds.add(deptId);
        }
        // The climb stops on a null or 0 id, and a missing department counts as 0, so that
        // terminal value is the last entry. Example: 5 → 3 → 1 → 0 with isContainThisDept true
        // yields [5, 3, 1, 0].
        while (null != deptId && deptId != 0) {
            Department department = departmentMapper.getDepartmentByDeptId(companyId, deptId);
            deptId = Objects.isNull(department)?0:department.getParentId();
            deptIds.add(deptId);
        }
        return deptIds;
    }


    private List<DepartmentBO> findDepartmentList(Long companyId, Long deptId, Boolean fetchChild, Boolean isContainParentDept) {
        // The existence check runs first, so an unknown department throws before any subtree
        // query, and its entity is reused for the parent entry.
        Department department = checkDeptExist(companyId, deptId);
        List<DepartmentBO> list = findDeptList(companyId, Lists.newArrayList(deptId), fetchChild);
        if (isContainParentDept) {
            // The department itself is appended after its descendants, so it sits last.
            list.add(getDepartmentBO(department));
        }
        return list;
    }

    @Deprecated
    private List<DepartmentBO> findDeptList(Long companyId, Long deptId, Boolean fetchChild) {
        List<DepartmentBO> list = departmentMapper.findDepartmentChildListByDeptId(companyId, deptId);
        if (fetchChild && !CollectionUtils.isEmpty(list)) {
            list.forEach(bo -> list.addAll(findDeptList(companyId, bo.getDeptId(), fetchChild)));
            return list;
        } else {
            return list;
        }
    }

    /**
     * Fetches one tree level per query, recursing with that level's ids until a level comes back
     * empty. Example: 1 has children 2 and 3, and 2 has child 4; [1] gives [2, 3], then [4], then
     * nothing, so the result is [2, 3, 4].
     */
    private List<DepartmentBO> findDeptList(Long companyId, List<Long> deptIds, Boolean fetchChild) {
        List<DepartmentBO> list = departmentMapper.findDepartmentChildListByDeptIds(companyId, deptIds);
        // With fetchChild false only the first level is returned; with true, deeper levels are
        // appended to the list the mapper returned.
        if (fetchChild && !CollectionUtils.isEmpty(list)) {
            List<Long> tempDeptIds = list.stream().map(DepartmentBO::getDeptId).collect(Collectors.toList());
            list.addAll(findDeptList(companyId, tempDeptIds, fetchChild));
            return list;
        } else {
            return list;
        }

    }

    private Department checkDeptExist(Long companyId, Long deptId) {
        // Null company or department ids are rejected via DingAssertUtils, and an unknown
        // department raises DingTalkException naming its id.
        DingAssertUtils.notNull(companyId, "公司id不能为空");
        DingAssertUtils.notNull(deptId, "部门id不能为空");
        Department department = departmentMapper.getDepartmentByDeptId(companyId, deptId);
        if (null == department) {
            throw new DingTalkException("部门不存在,deptId:" + deptId);
        }
        return department;
    }

    private DepartmentBO getDepartmentBO(Department department) {
        // Copies only the id, company id, name and parent id from the entity.
        DepartmentBO bo = new DepartmentBO();
        bo.setDeptId(department.getDeptId());
        bo.setCompanyId(department.getCompanyId());
        bo.setName(department.getName());
        bo.setParentId(department.getParentId());
        return bo;
    }
}
