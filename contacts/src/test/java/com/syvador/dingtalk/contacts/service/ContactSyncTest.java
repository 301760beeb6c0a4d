/*
 * Integration test that runs the contacts sync services against the master database, with a
 * throwaway local HTTP server standing in for DingTalk. Each test gets a fresh company id and corp
 * id, seeded as a ticket row before it and wiped from every touched table after it. Most tests
 * first build one fixture: root department 1 with child 2, which holds users u1 and u2. They then
 * read it back through the query services and mappers, or change the canned HTTP answers to see
 * what a failed call leaves behind.
 */
package com.syvador.dingtalk.contacts.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.dingtalk.api.response.OapiDepartmentGetResponse;
import com.dingtalk.api.response.OapiUserGetResponse;
import com.google.common.collect.Lists;
import com.sun.net.httpserver.HttpServer;
import com.syvador.common.util.IDGenerator;
import com.syvador.dingtalk.contacts.dao.CompanyMapper;
import com.syvador.dingtalk.contacts.dao.DepartmentMapper;
import com.syvador.dingtalk.contacts.dao.TicketMapper;
import com.syvador.dingtalk.contacts.dao.UserDepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.model.bo.department.DepartmentBO;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.Ticket;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkCompanyService;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkDepartmentService;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkUserService;
import com.syvador.dingtalk.contacts.service.sync.SyncCompanyService;
import com.syvador.dingtalk.contacts.service.sync.SyncDepartmentService;
import com.syvador.dingtalk.contacts.service.sync.SyncRecordService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Contacts sync against the master database: departments and a DingTalk user page written by the
 * sync services, read back by the department and user queries.
 */
@SpringBootTest
class ContactSyncTest {

    /** What the DingTalk /user/listbypage endpoint answers; the sync reads it over HTTP. */
    private static volatile String userPage;

    /** What the DingTalk /department/get endpoint answers. */
    private static final String DEPARTMENT_NOT_FOUND = "{\"errcode\":60003,\"errmsg\":\"department not found\"}";

    static {
        // The server is built once, when the class is initialized, so every test and both
        // endpoints share one instance. The handlers read userPage at request time, not when they
        // are registered.
        try {
            // Port 0 lets the operating system pick a free port. A backlog of 0 takes the system
            // default.
            HttpServer dingTalk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            for (String api : new String[]{"/user/listbypage", "/department/get"}) {
                dingTalk.createContext(api, exchange -> {
                    // /department/get always answers the canned error body, whatever is asked.
                    // /user/listbypage answers whatever userPage holds at that moment; the test
                    // thread rewrites that field between calls, and volatile lets the server's
                    // thread see the latest write.
                    byte[] body = (api.equals("/department/get") ? DEPARTMENT_NOT_FOUND : userPage).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
                    // The exact byte count is sent as the content length, so the body is encoded
                    // before the headers go out. The UTF-8 byte count differs from the string
                    // length because of the Chinese names.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
            }
            dingTalk.start();
            // The URL is built from the port actually bound, which is only known after create.
            System.setProperty("dingtalk.host", "http://127.0.0.1:" + dingTalk.getAddress().getPort());
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so a failure to bind is
            // rethrown unchecked and fails class initialization.
            throw new UncheckedIOException(e);
        }
    }

    @Resource
    private SyncDepartmentService syncDepartmentService;
    @Resource
    private SyncUserService syncUserService;
    @Resource
    private SyncRecordService syncRecordService;
    @Resource
    private SyncCompanyService syncCompanyService;
    @Resource
    private DingTalkDepartmentService dingTalkDepartmentService;
    @Resource
    private DingTalkUserService dingTalkUserService;
    @Resource
    private DingTalkCompanyService dingTalkCompanyService;
    @Resource
    private TicketMapper ticketMapper;
    @Resource
    private CompanyMapper companyMapper;
    @Resource
    private DepartmentMapper departmentMapper;
    @Resource
    private UserMapper userMapper;
    @Resource
    private UserExtMapper userExtMapper;
    @Resource
    private UserDepartmentMapper userDepartmentMapper;
    @Resource
    private JdbcTemplate jdbcTemplate;

    private Long companyId;
    private String corpId;

    @BeforeEach
    void seedTicket() {
        // A new id per test keeps runs apart in shared tables. corpId follows from it, so id 42
        // gives testcorp42, and cleanUp deletes by this same id.
        companyId = IDGenerator.getId();
        corpId = "testcorp" + companyId;
        Ticket ticket = new Ticket();
        ticket.setId(companyId);
        ticket.setCorpId(corpId);
        // The ticket is the only seeded row that ties corpId to companyId. Tests that pass only
        // corpId still find their rows filed under companyId.
        ticket.setSuiteId(-1L);
        ticket.setAccessToken("token");
        ticketMapper.insertSelective(ticket);
    }

    @AfterEach
    void cleanUp() {
        // These tables hold the company in a company_id column. dd_ticket, dd_company and
        // dd_sync_record use the company id as their primary key, hence the two delete forms.
        for (String table : new String[]{"dd_department", "dd_user", "dd_user_ext", "dd_user_department"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE company_id = ?", companyId);
        }
        for (String table : new String[]{"dd_ticket", "dd_company", "dd_sync_record"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE id = ?", companyId);
        }
    }

    @Test
    void userPageWrittenBySyncIsReadBackByDepartmentAndUserQueries() {
        syncDeptTreeAndUserPage("李四");

        // Asking from department 1 returns a one-element list, the root itself, with department 2
        // nested as its child rather than listed beside it.
        List<DepartmentBO> tree = dingTalkDepartmentService.findDepartmentChildTreeList(companyId, 1L);
        assertThat(tree).extracting(DepartmentBO::getDeptId).containsExactly(1L);
        assertThat(tree.get(0).getChildren()).extracting(DepartmentBO::getName).containsExactly("研发部");
        assertThat(dingTalkUserService.findDepartmentUserList(companyId, Lists.newArrayList(2L), null))
                .extracting(User::getName).containsExactlyInAnyOrder("张三", "李四");
        // Only u1 comes back, because the page marks u1 isLeader true and u2 false.
        assertThat(dingTalkUserService.findDepartmentLeaderList(companyId, 2L, null, 1, false))
                .extracting(User::getDingUserId).containsExactly("u1");
        assertThat(dingTalkDepartmentService.findUserDepartmentList(companyId, "u2"))
                .extracting(DepartmentBO::getDeptId).containsExactly(2L);
        // The child map is keyed by the department asked for. With the flag false, 1 maps to its
        // child list [2].
        assertThat(dingTalkDepartmentService.findDepartmentMapChild(companyId, Lists.newArrayList(1L), false))
                .containsExactly(Map.entry(1L, List.of(2L)));
        // With the flag true, the asked department is appended after its children, so 1 maps to
        // [2, 1]. containsExactly also checks that order.
        assertThat(dingTalkDepartmentService.findDepartmentMapChild(companyId, Lists.newArrayList(1L), true))
                .containsExactly(Map.entry(1L, List.of(2L, 1L)));

        // A second sync of the same page updates the users instead of adding them again.
        syncDeptTreeAndUserPage("李四四");
        // The second page kept userids u1 and u2 and only renamed u2. Two rows, one with the new
        // name, show an update rather than an insert.
        assertThat(userMapper.findCompanyAllUser(companyId, AuthorizedStatusEnum.NORMAL.getStatusCode()))
                .extracting(User::getName).containsExactlyInAnyOrder("张三", "李四四");
    }

    @Test
    void failedDingTalkAnswersLeaveTheMembershipsAlone() {
        syncDeptTreeAndUserPage("李四");

        // the department's detail is refused: its users are not synced from the (now empty) page
        userPage = "{\"errcode\":0,\"errmsg\":\"ok\",\"hasMore\":false,\"userlist\":[]}";
        // Department 2 is passed by its DingTalk id. After this call, both memberships from the
        // fixture are still there.
        syncDepartmentService.syncAuthedDept(corpId, 2L, new Date());
        assertThat(dingTalkDepartmentService.findUserIdByDeptIds(companyId, Lists.newArrayList(2L))).hasSize(2);

        // the user page is refused
        userPage = "{\"errcode\":60003,\"errmsg\":\"department not found\"}";
        // These are the same arguments the fixture uses, but the page is now an error body. The
        // membership count stays at two.
        syncUserService.batchUpdateUserByDeptId(2L, 1L, "研发部", corpId, new Date());
        assertThat(dingTalkDepartmentService.findUserIdByDeptIds(companyId, Lists.newArrayList(2L))).hasSize(2);
    }

    @Test
    void removedDepartmentLosesItsMemberships() {
        syncDeptTreeAndUserPage("李四");

        // Removal is addressed by corp id and DingTalk department id, not by the local row id.
        syncDepartmentService.orgDeptRemove(corpId, 2L);

        assertThat(dingTalkDepartmentService.findUserIdByDeptIds(companyId, Lists.newArrayList(2L))).isEmpty();
        // Removal drops both the memberships and the department node from the root's children.
        assertThat(dingTalkDepartmentService.findDepartmentChildTreeList(companyId, 1L).get(0).getChildren()).isEmpty();
    }

    @Test
    void pushedUserIsStoredWithExtAndMemberships() {
        // Here the user arrives as a ready response object, so no HTTP page is read.
        OapiUserGetResponse pushed = new OapiUserGetResponse();
        pushed.setUserid("u3");
        pushed.setName("王五");
        pushed.setPosition("测试");
        pushed.setDepartment(Lists.newArrayList(2L));
        // Marks u3 as leader of department 2, which findUserIsLeaderDepartmentIdList later returns
        // as [2].
        pushed.setIsLeaderInDepts("{2:true}");

        syncUserService.addOrUpdateUserInfo(corpId, pushed, new Date());

        User user = userMapper.getUserByCorpIdAndDingUserId(corpId, "u3");
        assertThat(user.getCompanyId()).isEqualTo(companyId);
        // The ext row shares the user's local id as its key, which is why selectByPrimaryKey takes
        // user.getId().
        assertThat(userExtMapper.selectByPrimaryKey(user.getId()).getPosition()).isEqualTo("测试");
        assertThat(userDepartmentMapper.findUserIsLeaderDepartmentIdList(companyId, user.getId())).containsExactly(2L);
    }

    @Test
    void syncRecordMarksARunningSync() {
        // The record is keyed by this company id, the same id cleanUp deletes from dd_sync_record.
        syncRecordService.syncStart(companyId);
        assertThat(syncRecordService.isOnSync(companyId)).isTrue();
        syncRecordService.syncComplete(companyId);
        assertThat(syncRecordService.isOnSync(companyId)).isFalse();
    }

    @Test
    void relievedCompanyIsFoundOnlyWithoutStatusFilter() {
        Company company = new Company();
        company.setId(companyId);
        company.setCorpId(corpId);
        company.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        // Inserted as NORMAL and keyed by companyId, matching the ticket's id.
        companyMapper.insertSelective(company);

        syncCompanyService.relieveCompany(corpId);

        assertThat(dingTalkCompanyService.getAuthCompanyByCorpId(corpId)).isNull();
        // Querying with the ALL status code drops the filter and shows the row still there with
        // DELETED status. Relieving changes the status; it does not delete the row.
        assertThat(companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.ALL.getStatusCode()).getStatus())
                .isEqualTo(AuthorizedStatusEnum.DELETED.getStatusCode());
    }

    /**
     * Root department 1 with child 2, then department 2's user page: u1 (leader) and u2.
     */
    private void syncDeptTreeAndUserPage(String secondUserName) {
        // One timestamp is shared by both departments and the user page of a single fixture run.
        Date now = new Date();
        // Root 1 has a null parent, and department 2 names 1 as its parent.
        syncDepartmentService.syncDepartment(companyId, department(1L, "总部", null), now);
        syncDepartmentService.syncDepartment(companyId, department(2L, "研发部", 1L), now);
        // u1 is leader and admin of department 2, and u2 is neither. Only u2's name varies, so a
        // second call renames one user while both userids stay fixed. hasMore is false.
        userPage = "{\"errcode\":0,\"errmsg\":\"ok\",\"hasMore\":false,\"userlist\":["
                + "{\"userid\":\"u1\",\"name\":\"张三\",\"isLeader\":true,\"isAdmin\":true,\"active\":true,\"department\":[2]},"
                + "{\"userid\":\"u2\",\"name\":\"" + secondUserName + "\",\"isLeader\":false,\"active\":true,\"department\":[2]}]}";
        syncUserService.batchUpdateUserByDeptId(2L, 1L, "研发部", corpId, now);
        // Neither department was given a status, yet both must read back under NORMAL before the
        // fixture returns.
        assertThat(departmentMapper.findCompanyAllDepartment(companyId, AuthorizedStatusEnum.NORMAL.getStatusCode()))
                .extracting(d -> d.getDeptId()).containsExactlyInAnyOrder(1L, 2L);
    }

    private static OapiDepartmentGetResponse department(Long id, String name, Long parentId) {
        OapiDepartmentGetResponse response = new OapiDepartmentGetResponse();
        response.setId(id);
        response.setName(name);
        response.setParentid(parentId);
        return response;
    }
}
