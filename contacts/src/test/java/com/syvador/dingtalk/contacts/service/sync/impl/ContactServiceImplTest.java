/*
 * Unit test of ContactServiceImpl with every collaborator mocked. The shared setup makes the auth
 * call for code and corp7 return one authorized department, 1, and one user, u1, and makes
 * initCompany return company 7. Each test makes one downstream step throw DingTalkException, calls
 * initCompany, then checks that the sync record of company 7 is still completed. Completion can
 * come after initCompany returns, so the check polls instead of asserting at once.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.dingtalk.api.response.OapiAuthScopesResponse;
import com.syvador.common.exception.DingTalkException;
import com.syvador.dingtalk.contacts.dao.DepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.event.DefaultSyncEventProcessor;
import com.syvador.dingtalk.contacts.event.SyncEventProcessor;
import com.syvador.dingtalk.contacts.model.authScope.AuthInfoResponse;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.service.sync.SyncCompanyService;
import com.syvador.dingtalk.contacts.service.sync.SyncDepartmentService;
import com.syvador.dingtalk.contacts.service.sync.SyncRecordService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * A company's first contacts sync (initCompany) on the pool, with the sync steps it hands work to
 * failing: the sync record is still marked complete.
 */
@ExtendWith(MockitoExtension.class)
class ContactServiceImplTest {

    @Mock
    private SyncRecordService syncRecordService;
    @Mock
    private SyncCompanyService syncCompanyService;
    @Mock
    private SyncDepartmentService syncDepartmentService;
    @Mock
    private SyncUserService syncUserService;
    @Mock
    private UserMapper userMapper;
    @Mock
    private DepartmentMapper departmentMapper;
    @Mock
    private DefaultSyncEventProcessor defaultSyncEventProcessor;
    @Mock
    private SyncEventProcessor syncEventProcessor;
    @InjectMocks
    private ContactServiceImpl contactService;

    @BeforeEach
    void authorizeOneDepartmentAndOneUser() {
        Company company = new Company();
        company.setId(7L);
        company.setCorpId("corp7");
        OapiAuthScopesResponse.AuthOrgScopes orgScopes = new OapiAuthScopesResponse.AuthOrgScopes();
        // Department 1 and user u1 are the ids the first test's throwing stubs match.
        orgScopes.setAuthedDept(List.of(1L));
        orgScopes.setAuthedUser(List.of("u1"));
        OapiAuthScopesResponse scopes = new OapiAuthScopesResponse();
        scopes.setAuthOrgScopes(orgScopes);
        AuthInfoResponse response = new AuthInfoResponse();
        response.setAuthScope(scopes);
        when(syncCompanyService.getAuthInfoResponse("code", "corp7")).thenReturn(response);
        // Stubbed with the same response object returned above, so it matches when the service
        // passes the auth result on.
        when(syncCompanyService.initCompany("code", response)).thenReturn(company);
    }

    @Test
    void failingDepartmentAndUserTasksStillEndTheSync() {
        // eq pins the corp and id, and any() covers the time argument, so the throw fires whatever
        // time the service passes.
        doThrow(new DingTalkException("department")).when(syncDepartmentService).syncAuthedDept(eq("corp7"), eq(1L), any());
        doThrow(new DingTalkException("user")).when(syncUserService).syncAuthedUser(eq("corp7"), eq("u1"), any());

        contactService.initCompany("code", "corp7");

        // timeout(5000) polls until syncComplete(7L) is seen and fails after five seconds. 7 is
        // the id of the company the stub returns.
        verify(syncRecordService, timeout(5000)).syncComplete(7L);
    }

    @Test
    void failingStatusResetStillEndsTheSync() {
        // anyInt covers whatever status code the service uses, so the status step fails on any
        // call for company 7.
        doThrow(new DingTalkException("status")).when(syncUserService).modifyUserCompanyStatus(eq(7L), anyInt());

        contactService.initCompany("code", "corp7");

        verify(syncRecordService, timeout(5000)).syncComplete(7L);
    }
}
