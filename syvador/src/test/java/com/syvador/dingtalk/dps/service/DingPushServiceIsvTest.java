/*
 * Drives the ISV push pipeline end to end. Each push posts a preset event from the stub DingTalk
 * server to this app's callback. It then calls DingPushService.monitoringDataChange until the
 * stored open_sync_biz_data row is marked finished, and checks the effects in the master database.
 * The single test runs its pushes in a fixed order, because each step relies on the one before:
 * suite ticket, company creation, refresh, user leave, relieve. The corp's rows and its pushes
 * under subscribe id 1_0 are reset before and after, so each run starts from the same state.
 */
package com.syvador.dingtalk.dps.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.syvador.StubCorp;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.stubs.dingtalk.DingTalkPush;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;

/**
 * ISV mode (suite 1): pushes from the stand-in stored by /dingCallback and worked off by
 * DingPushService. The stand-in corp starts with its suites but without a company here and is put
 * back to its seed rows afterwards; the context is closed so its polling stops.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"xfw.ding-talk.isv=true", "xfw.ding-talk.suite-id=1"})
@DirtiesContext
class DingPushServiceIsvTest {

    @LocalServerPort
    private int port;
    @Resource
    private DingPushService dingPushService;
    @Resource(name = DataSourceNames.MASTER)
    private DataSource master;
    @Resource(name = DataSourceNames.DINGTALK_DPS)
    private DataSource dps;

    @BeforeEach
    void noCompany() {
        // Seeding and then removing gives a known start without a company, whatever a previous run
        // left behind.
        StubCorp.seed(master);
        StubCorp.remove(master);
        removePushes();
    }

    @AfterEach
    void seedOnly() {
        // Runs in the reverse order of the setup: it clears what the test created, then restores
        // the seed rows that other tests expect.
        StubCorp.remove(master);
        StubCorp.seed(master);
        removePushes();
    }

    private void removePushes() {
        // Only this corp's rows under subscribe id 1_0 are deleted; pushes for other subscriptions
        // are kept.
        new JdbcTemplate(dps).update("DELETE FROM open_sync_biz_data WHERE subscribe_id = '1_0' AND corp_id = ?", StubCorp.CORP_ID);
    }

    @Test
    void suiteAuthCreatesThenRefreshesTheCompanyThenUserLeaveAndRelieveApply() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(master);
        push("suite_ticket", null);
        // The ticket the stub sent is read back from the stored push JSON, found by biz_type 2. It
        // must equal the ticket saved on suite 1.
        String pushed = new JdbcTemplate(dps).queryForObject("SELECT JSON_VALUE(biz_data, '$.suiteTicket') FROM open_sync_biz_data"
                + " WHERE subscribe_id = '1_0' AND biz_type = 2", String.class);
        assertEquals(pushed, jdbc.queryForObject("SELECT suite_ticket FROM dd_suite WHERE id = 1", String.class));

        push("org_suite_auth", null);
        Long companyId = jdbc.queryForObject("SELECT id FROM dd_company WHERE corp_id = ? AND status = 1", Long.class, StubCorp.CORP_ID);
        // dd_ticket is keyed by company id and must point at suite 1, the suite set by
        // xfw.ding-talk.suite-id.
        assertEquals(1L, jdbc.queryForObject("SELECT suite_id FROM dd_ticket WHERE id = ?", Long.class, companyId));
        // The contacts sync finishes after the push row does, so the test waits for the sync
        // record to reach status 2 before counting the 5 synced users.
        awaitRows(jdbc, "SELECT id FROM dd_sync_record WHERE status = 2 AND id = ?", companyId);
        assertEquals(5, jdbc.queryForObject("SELECT COUNT(*) FROM dd_user WHERE company_id = ?", Integer.class, companyId));
        // A second auth of the same corp updates the existing company instead of adding one. The
        // extension row then carries the industry, and the sync record reaches sync_count 1.
        push("org_suite_auth", null);
        assertEquals("Trade", jdbc.queryForObject("SELECT industry FROM dd_company_ext WHERE id = ?", String.class, companyId));
        awaitRows(jdbc, "SELECT id FROM dd_sync_record WHERE status = 2 AND sync_count = 1 AND id = ?", companyId);

        push("user_leave_org", "user0004");
        // The user who left gets status 3, and none of their department memberships remain.
        assertEquals(3, jdbc.queryForObject("SELECT status FROM dd_user WHERE company_id = ? AND ding_user_id = 'user0004'", Integer.class, companyId));
        assertEquals(List.of(), jdbc.queryForList("SELECT d.dept_id FROM dd_user_department d JOIN dd_user u ON u.id = d.user_id"
                + " WHERE u.company_id = ? AND u.ding_user_id = 'user0004'", companyId));

        push("org_suite_relieve", null);
        assertEquals(3, jdbc.queryForObject("SELECT status FROM dd_company WHERE id = ?", Integer.class, companyId));
    }

    /**
     * Pushes a stand-in preset (HIGH) and runs DingPushService until its row is finished.
     */
    private void push(String preset, String bizId) throws Exception {
        // The "success" reply only shows that the callback accepted the push; the work itself is
        // done by monitoringDataChange below.
        assertEquals("success", DingTalkPush.push("http://127.0.0.1:" + port, "HIGH", preset, bizId));
        JdbcTemplate jdbc = new JdbcTemplate(dps);
        // A row is matched by the preset name appearing in its biz_data, and status 1 marks it as
        // finished.
        String finished = "SELECT id FROM open_sync_biz_data WHERE subscribe_id = '1_0' AND status = 1 AND biz_data LIKE ?";
        // Polls up to 50 times, 100 ms apart (about 5 seconds), calling the service directly
        // instead of waiting for its own polling.
        for (int i = 0; i < 50 && jdbc.queryForList(finished, "%" + preset + "%").isEmpty(); i++) {
            dingPushService.monitoringDataChange();
            Thread.sleep(100);
        }
        assertEquals(1, jdbc.queryForList(finished, "%" + preset + "%").size(), preset + " not finished");
    }

    private static void awaitRows(JdbcTemplate jdbc, String sql, Object... args) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about 10 seconds), for work done on other threads.
        // On failure the SQL becomes the assertion message.
        for (int i = 0; i < 100 && jdbc.queryForList(sql, args).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertFalse(jdbc.queryForList(sql, args).isEmpty(), sql);
    }
}
