/*
 * Runs a full contacts sync for a company and reports what changed. initCompany builds the company
 * from pushed authorization data and queues the sync on the shared thread pool, while
 * async(corpId) syncs on the calling thread using an access token. Each run checks and starts the
 * sync record, marks the company's users and departments UNAUTHORIZED, queues one pool task per
 * authorized department and user, and waits on a latch. It then diffs NORMAL rows before and after
 * to emit create and remove events, and completes the record in a finally block.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import com.dingtalk.api.response.OapiAuthScopesResponse;
import com.syvador.common.concurrent.ThreadPoolManager;
import com.syvador.common.util.DateUtils;
import com.syvador.dingtalk.common.api.AuthApi;
import com.syvador.dingtalk.contacts.dao.DepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.event.DefaultSyncEventProcessor;
import com.syvador.dingtalk.contacts.event.SyncEventProcessor;
import com.syvador.dingtalk.contacts.model.authScope.AuthInfoResponse;
import com.syvador.dingtalk.contacts.model.bo.TicketBO;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.Department;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.sync.ContactService;
import com.syvador.dingtalk.contacts.service.sync.SyncCompanyService;
import com.syvador.dingtalk.contacts.service.sync.SyncDepartmentService;
import com.syvador.dingtalk.contacts.service.sync.SyncRecordService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 联系人业务实现层
 */
@Service
public class ContactServiceImpl implements ContactService {

    private static final Logger log = LoggerFactory.getLogger(ContactServiceImpl.class);

    @Resource
    private SyncRecordService syncRecordService;

    @Resource
    private SyncCompanyService syncCompanyService;

    @Resource
    private SyncDepartmentService syncDepartmentService;

    @Resource
    private SyncUserService syncUserService;

    @Resource
    private DingTalkTicketService dingtalkTicketService;

    @Resource
    private UserMapper userMapper;

    @Resource
    private DepartmentMapper departmentMapper;

    /**
     * defaultSyncEventProcessor receives the completion callbacks and the diff events, while
     * syncEventProcessor is only used for initCompanyAll after an initial sync.
     */
    @Resource
    private DefaultSyncEventProcessor defaultSyncEventProcessor;

    @Resource
    private SyncEventProcessor syncEventProcessor;

    /**
     * Only the company initialization runs inside this transaction, which rolls back on any
     * exception; the sync itself runs later on a pool thread.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void initCompany(String corpId, String bizData){
        AuthInfoResponse response = syncCompanyService.getAuthInfoResponse(corpId, bizData);
        Company company = syncCompanyService.initCompany(corpId, response);
        // Registering afterCommit defers the background sync until this transaction commits, so
        // the pool thread never runs against an uncommitted company, and a rollback means the task
        // is never queued.
        if(TransactionSynchronizationManager.isActualTransactionActive()){
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    ThreadPoolManager.addExecuteTask(() -> {
                        async(company, response);
                        syncEventProcessor.initCompanyAll(company);
                    });
                }
            });
        }else{
            // Without an active transaction there is nothing to wait for, so the same task is
            // queued at once.
            ThreadPoolManager.addExecuteTask(() -> {
                async(company, response);
                syncEventProcessor.initCompanyAll(company);
            });
        }
    }

    public void async(Long companyId){
        boolean onSync = syncRecordService.isOnSync(companyId);
        if(onSync){
            log.warn("当前企业正在同步中，companyId={}",companyId);
            return;
        }

    }

    @Override
    public void async(String corpId){
        // Looks up the access token and suite id for the corp, then initializes the company
        // through the suite-id overload before syncing.
        TicketBO accessTokenAndAgent = dingtalkTicketService.getAccessTokenAndAgent(corpId);
        Company company = syncCompanyService.initCompany(corpId, accessTokenAndAgent.getSuiteId());
        try{
            // The authorized org scopes come from the user-info response for this access token.
            // Any exception is logged and the record is completed, so the method returns normally
            // and still logs completion.
            async(company, AuthApi.getOapiUserGetuserinfo(accessTokenAndAgent.getAccessToken()).getAuthOrgScopes());
        }catch (Exception e){
            log.warn("当前企业同步失败，corpId={},异常:", corpId, e);
            syncRecordService.syncComplete(company.getId());
        }
        log.warn("[通讯录]通讯录同步完成，corpId={}", corpId);
    }

    /**
     * Runs the whole sync on the calling thread, then fires the completion callback with the user
     * id, even when the sync was skipped or failed after the company was loaded.
     */
    @Override
    public void async(String corpId, String dingUserId){
        async(corpId);
        defaultSyncEventProcessor.syncComapnyCompleteCallBack(corpId, dingUserId);
    }

    /**
     * Fires the completion callback with only the corp id, even when the sync returned early
     * because another run was in progress.
     */
    private void async(Company company, AuthInfoResponse response){
        async(company, response.getAuthScope().getAuthOrgScopes());
        defaultSyncEventProcessor.syncComapnyCompleteCallBack(company.getCorpId());
    }

    /**
     * syncComplete is reached also when handleDeptAndUser throws, so the record never stays
     * running.
     */
    private void async(Company company, OapiAuthScopesResponse.AuthOrgScopes authOrgScopes){
        // Skips the run when the record shows a sync already in progress for this company;
        // otherwise the start is marked before any work.
        boolean onSync = syncRecordService.isOnSync(company.getId());
        if(onSync){
            log.warn("当前企业正在同步中，companyId={}",company.getId());
            return;
        }
        syncRecordService.syncStart(company.getId());
        try {
            // This one timestamp is passed to every department and user task of this run.
            Date serverDate = DateUtils.getCurrentDateTime();
            handleDeptAndUser(authOrgScopes, company.getCorpId(), company.getId(), serverDate);
        } finally {
            syncRecordService.syncComplete(company.getId());
        }
    }

    private void handleDeptAndUser(OapiAuthScopesResponse.AuthOrgScopes authOrgScopes, String corpId, Long companyId, Date serverDate){
        // The NORMAL snapshots must be taken before the status reset below, because after it the
        // same query would no longer find the reset rows.
        List<User> syncBeforeUserList = userMapper.findCompanyAllUser(companyId, AuthorizedStatusEnum.NORMAL.getStatusCode());
        List<Department> syncBeforeDeptList = departmentMapper.findCompanyAllDepartment(companyId, AuthorizedStatusEnum.NORMAL.getStatusCode());
        syncUserService.modifyUserCompanyStatus(companyId, AuthorizedStatusEnum.UNAUTHORIZED.getStatusCode());
        syncDepartmentService.modifyDepartmentStatus(companyId, AuthorizedStatusEnum.UNAUTHORIZED.getStatusCode());
        // 每个授权部门和授权用户各占一个计数，全部同步任务结束后再继续
        Integer countDown = (authOrgScopes.getAuthedDept() == null ? 0 : authOrgScopes.getAuthedDept().size())
                + (authOrgScopes.getAuthedUser() == null ? 0 : authOrgScopes.getAuthedUser().size());
        // Example: 3 authorized departments and 2 users give a count of 5. A null list counts as
        // 0, and with no scopes at all the count is 0, so await returns at once.
        CountDownLatch cdl = new CountDownLatch(countDown);

        if(CollectionUtils.isNotEmpty(authOrgScopes.getAuthedDept())){
            for (Long deptId : authOrgScopes.getAuthedDept()) {
                // Each department syncs on the shared pool and counts down once it finishes,
                // also when it throws.
                ThreadPoolManager.addExecuteTask(() -> {
                    try {
                        syncDepartmentService.syncAuthedDept(corpId, deptId, serverDate);
                    } finally {
                        cdl.countDown();
                    }
                });
            }
        }
        // Users follow the same pattern: each task captures its own userId and counts down in
        // finally, so a throwing sync cannot leave await blocked.
        if(CollectionUtils.isNotEmpty(authOrgScopes.getAuthedUser())){
            for (String userId : authOrgScopes.getAuthedUser()) {
                ThreadPoolManager.addExecuteTask(() -> {
                    try {
                        syncUserService.syncAuthedUser(corpId, userId, serverDate);
                    } finally {
                        cdl.countDown();
                    }
                });
            }
        }
        try{
            // Blocks until every queued task has counted down. If the wait is interrupted, the
            // error is logged and the diff below still runs, possibly before all tasks have
            // finished.
            cdl.await();
            log.warn("[通讯录同步企业成功]，companyId={}", companyId);
        }catch (Exception e){
            log.error("线程阻塞异常:",e);
        }
        noticeToCaller(companyId, syncBeforeUserList, syncBeforeDeptList);
    }



    /**
     * 对比同步前后的部门和用户，通知新增与移除
     */
    private void noticeToCaller(Long companyId, List<User> syncBeforeUserList, List<Department> syncBeforeDeptList){
        List<User> syncAfterUserList = userMapper.findCompanyAllUser(companyId, AuthorizedStatusEnum.NORMAL.getStatusCode());
        List<Department> syncAfterDeptList = departmentMapper.findCompanyAllDepartment(companyId, AuthorizedStatusEnum.NORMAL.getStatusCode());
        if(CollectionUtils.isEmpty(syncAfterDeptList)){
            defaultSyncEventProcessor.createDepartment(syncAfterDeptList);
        }
        if(CollectionUtils.isEmpty(syncAfterUserList)){
            defaultSyncEventProcessor.createUser(syncAfterUserList);
        }

        // The diff uses List.contains, so it relies on Department and User equals. For example,
        // before {A,B} and after {B,C} remove A and create C. Each contains scans the other list,
        // so cost grows with the product of both sizes.
        List<Department> cancelAuthDepts = syncBeforeDeptList.stream().filter(x -> ! syncAfterDeptList.contains(x)).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(cancelAuthDepts)){
            defaultSyncEventProcessor.removeDepartment(cancelAuthDepts);
        }
        List<Department> createAuthDepts = syncAfterDeptList.stream().filter(x -> ! syncBeforeDeptList.contains(x)).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(createAuthDepts)){
            defaultSyncEventProcessor.createDepartment(createAuthDepts);
        }
        // Users are diffed the same way: those only in the earlier snapshot go to removeUser, and
        // those only in the new list go to createUser.
        List<User> cancelAuthUserAuthList = syncBeforeUserList.stream().filter(x -> ! syncAfterUserList.contains(x)).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(cancelAuthUserAuthList)){
            defaultSyncEventProcessor.removeUser(cancelAuthUserAuthList);
        }
        List<User> createAuthUserAuthList = syncAfterUserList.stream().filter(x -> ! syncBeforeUserList.contains(x)).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(createAuthUserAuthList)){
            defaultSyncEventProcessor.createUser(createAuthUserAuthList);
        }
    }
}
