/*
 * Mirrors DingTalk departments into the local department table by walking the tree below a given
 * department. For each department, syncAuthedDept fetches its detail with the corp's access token
 * and inserts or updates the row. It then updates that department's users and recurses into every
 * child the list API returns, so the walk is depth-first. Create and modify events fire for
 * org-create pushes and direct syncDepartment calls but not during this walk. Removal marks the
 * row deleted, drops its user links and raises a remove event.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import com.dingtalk.api.response.OapiDepartmentGetResponse;
import com.dingtalk.api.response.OapiDepartmentListResponse;
import com.google.common.collect.Lists;
import com.syvador.common.util.DateUtils;
import com.syvador.common.util.IDGenerator;
import com.syvador.dingtalk.common.api.DepartmentApi;
import com.syvador.dingtalk.contacts.dao.DepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserDepartmentMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.event.SyncEventProcessor;
import com.syvador.dingtalk.contacts.model.bo.TicketBO;
import com.syvador.dingtalk.contacts.model.entity.Department;
import com.syvador.dingtalk.contacts.model.entity.Ticket;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.sync.SyncDepartmentService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 同步部门
 */
@Service
public class SyncDepartmentServiceImpl implements SyncDepartmentService {

    private static final Logger log = LoggerFactory.getLogger(SyncDepartmentServiceImpl.class);

    @Resource
    private DepartmentMapper departmentMapper;

    @Resource
    private DingTalkTicketService ticketService;

    @Resource
    private SyncUserService syncUserService;

    @Resource
    private SyncEventProcessor syncEventProcessor;

    @Resource
    private UserDepartmentMapper userDepartmentMapper;


    private void ss(Long deptId) {
        Lists.newArrayList();
    }

    /***
     * 同步当前企业权限范围的部门
     */
    @Override
    public void syncAuthedDept(final String corpId, final Long deptId, final Date serverDate) {
        // Passing false means departments saved during the authorized-range walk raise no create
        // or modify events.
        OapiDepartmentGetResponse oapiDepartmentGetResponse = syncAuthedDept(corpId, deptId, serverDate, false);
        //同步子部门和部门用户
        syncChildDeptAndDeptUser(corpId, deptId, serverDate, oapiDepartmentGetResponse);
    }

    /**
     * 同步当前企业权限范围的部门
     *
     * @param corpId
     * @param deptId
     * @param serverDate
     * @param needCallback
     */
    private OapiDepartmentGetResponse syncAuthedDept(final String corpId, final Long deptId, final Date serverDate, final boolean needCallback) {
        // A token is fetched for every department visited, since this method runs once per node of
        // the walk.
        TicketBO ticketBO = ticketService.getAccessTokenAndAgent(corpId);
        Long companyId = ticketBO.getCompanyId();

        // null comes back when the detail call failed or threw, and that stops the descent below
        // this department.
        OapiDepartmentGetResponse response = null;
        try {
            response = DepartmentApi.getOapiDepartmentDetail(ticketBO.getAccessToken(), deptId.toString());
            // A failed detail call returns null, which makes syncChildDeptAndDeptUser stop
            // descending below this department.
            if (!response.isSuccess()) {
                log.error("[通信录-部门]获取部门详情失败,corpId:{},errcode:{},errmsg:{}", companyId, response.getErrcode(), response.getErrmsg());
                return null;
            }
            //保存部门信息
            syncDepartment(companyId, response, serverDate, needCallback);
        } catch (Exception e) {
            // The exception is swallowed; if the detail fetch succeeded but saving then threw, the
            // non-null response is still returned and the walk continues into this department's
            // users and children.
            log.error("[通信录-部门]获取部门详情异常,corpId:{},异常:", companyId, e);
        }
        return response;

    }

    /**
     * 同步子部门和部门用户
     *
     * @param corpId     企业
     * @param deptId     父部门id
     * @param serverDate 服务器时间
     * @param response   部门详情
     */
    private void syncChildDeptAndDeptUser(String corpId, Long deptId, Date serverDate, OapiDepartmentGetResponse response) {
        // A null response covers both a failed detail call and an exception thrown before the
        // detail was assigned.
        if (response == null) {
            log.warn("[通讯录-部门]同步部门的子部门失败，结果为空，corpId={},deptId={}", corpId, deptId);
            return;
        }
        //更新用户部门信息
        syncUserService.batchUpdateUserByDeptId(deptId, response.getParentid(), response.getName(),corpId, serverDate);
        //同步当前部门子部门
        syncChildAuthedDept(corpId, deptId, serverDate);
    }

    /**
     * 修改部门状态
     *
     * @param companyId
     * @param status
     */
    @Override
    public void modifyDepartmentStatus(Long companyId, Integer status) {
        departmentMapper.modifyDepartmentStatus(companyId, status);
    }

    /**
     * 同步子部门
     *
     * @param corpId     企业id
     * @param deptId     父部门id
     * @param serverDate 服务器时间
     */
    private void syncChildAuthedDept(String corpId, Long deptId, Date serverDate) {
        // Recursion runs syncChildAuthedDept, then the public syncAuthedDept, then
        // syncChildDeptAndDeptUser and back here, so call depth grows with the department tree's
        // depth.
        TicketBO ticketBO = ticketService.getAccessTokenAndAgent(corpId);
        Long companyId = ticketBO.getCompanyId();
        try {
            OapiDepartmentListResponse response = DepartmentApi.getOapiDepartmentList(ticketBO.getAccessToken(), deptId);
            if (!response.isSuccess()) {
                log.error("[通信录-部门]获取部门下子部门失败,corpId:{},errcode:{},errmsg:{}", companyId, response.getErrcode(), response.getErrmsg());
                return;
            }
            // A child whose detail fetch fails is skipped and its siblings continue, but an
            // exception escaping from any deeper level is caught below and ends the loop over the
            // remaining siblings.
            for (OapiDepartmentListResponse.Department dept : response.getDepartment()) {
                //同步权限范围内部门信息
                syncAuthedDept(corpId, dept.getId(), serverDate);
            }
        } catch (Exception e) {
            log.error("[通信录-部门]获取部门下子部门失败,corpId:{},deptId:{},异常:", companyId, deptId, e);
            return;
        }
    }


    /**
     * 同步部门
     *
     * @param companyId
     * @param response
     * @param serverTime
     */
    @Override
    public void syncDepartment(final Long companyId, final OapiDepartmentGetResponse response, final Date serverTime) {
        // The public entry point always raises create or modify events.
        syncDepartment(companyId, response, serverTime, true);
    }

    /**
     * 同步部门
     *
     * @param companyId
     * @param response
     * @param serverTime
     * @param needCallback
     */
    private void syncDepartment(final Long companyId, final OapiDepartmentGetResponse response, final Date serverTime, final boolean needCallback) {
        // Rows are matched by company id plus the DingTalk department id; an unknown department is
        // inserted, a known one is overwritten from the response.
        Department department = departmentMapper.getDepartmentByDeptId(companyId, response.getId());
        if (department == null) {
            addDepartment(companyId, response, serverTime, needCallback);
        } else {
            modifyDepartment(department, response, needCallback);
        }
    }

    /**
     * 部门创建
     *
     * @param corpId     企业id
     * @param deptId     部门id
     * @param serverDate 服务器时间
     */
    @Override
    public void orgDeptCreate(final String corpId, final Long deptId, final Date serverDate) {
        // A creation push syncs this single department with its event, without visiting its
        // children or updating its users.
        syncAuthedDept(corpId, deptId, serverDate, true);
    }

    /**
     * 部门删除
     *
     * @param corpId
     * @param deptId
     */
    @Override
    public void orgDeptRemove(final String corpId, final Long deptId) {
        Ticket ticket = ticketService.getTicket(corpId);

        // Without a ticket for the corp, nothing is changed and no event is raised.
        if (ticket == null) {
            log.error("company为空 ，corpId = {}", corpId);
            return;
        }

        // The ticket's id is used as the company id for both the department lookup and the
        // user-link deletion.
        Department department = departmentMapper.getDepartmentByDeptId(ticket.getId(), deptId);
        if (department != null) {
            //更新部门状态
            department.setStatus(AuthorizedStatusEnum.DELETED.getStatusCode());
            // The row is only marked DELETED, not removed, so a later sync of the same department
            // finds it and revives it through modifyDepartment.
            departmentMapper.updateByPrimaryKeySelective(department);

            //删除部门用户关联关系
            userDepartmentMapper.deleteUserDepartment(ticket.getId(), department.getDeptId());

            //部门删除回调
            syncEventProcessor.removeDepartment(Lists.newArrayList(department));
        }
    }

    /**
     * 部门新增
     *
     * @param companyId
     * @param response
     * @param serverTime
     * @param needCallback
     */
    private void addDepartment(final Long companyId,
                               final OapiDepartmentGetResponse response,
                               final Date serverTime,
                               final boolean needCallback) {
        Department department = new Department();
        department.setId(IDGenerator.getId());
        department.setCompanyId(companyId);
        department.setDeptId(response.getId());
        department.setName(response.getName());
        department.setParentId(response.getParentid());
        department.setManagerUserIds(response.getDeptManagerUseridList());
        department.setSourceIdentifier(response.getSourceIdentifier());
        department.setCreateTime(serverTime);
        department.setUpdateTime(serverTime);

        departmentMapper.insertSelective(department);
        if (needCallback) {
            //部门创建回调，保存的为新增之后的id
            syncEventProcessor.createDepartment(Lists.newArrayList(department));
        }


    }

    /**
     * 部门更新
     *
     * @param department
     * @param response
     * @param needCallback
     */
    private void modifyDepartment(Department department, final OapiDepartmentGetResponse response, final boolean needCallback) {
        department.setName(response.getName());
        department.setParentId(response.getParentid());
        department.setManagerUserIds(response.getDeptManagerUseridList());
        department.setSourceIdentifier(response.getSourceIdentifier());
        // Setting NORMAL here undoes an earlier removal whenever the department is synced again.
        department.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        // The update time comes from the current clock, not from the server date the caller passed
        // down.
        department.setUpdateTime(DateUtils.getCurrentDateTime());

        departmentMapper.updateByPrimaryKeySelective(department);

        if (needCallback) {
            //部门修改回调
            syncEventProcessor.modifyDepartment(Lists.newArrayList(department));
        }
    }


}
