/*
 * Integration test spanning two databases. Push rows are written into the dps database through
 * mappers after switching the thread's routing key. DingPushService is then run once or several
 * times, and the results are read straight from each database. The suite row a handler updates
 * lives on master and is seeded and removed with plain JDBC. All rows share one subscribe id built
 * from the suite id, which is what cleanUp deletes by.
 */
package com.syvador.dingtalk.dps.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.google.common.collect.Lists;
import com.syvador.common.util.IDGenerator;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizDataMedium;
import com.syvador.dingtalk.contacts.dao.SuiteMapper;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.dingtalk.dps.config.database.DynamicDataSource;
import com.syvador.dingtalk.dps.dao.OpenSyncBizDataMapper;
import com.syvador.dingtalk.dps.dao.OpenSyncBizDataMediumMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Pushed rows stored in the dps database and worked off by DingPushService, with the contacts
 * handlers writing to the master database.
 */
@SpringBootTest
class DingPushTest {

    private static final long SUITE_ID = 990001L;
    /**
     * Evaluates to "990001_0". It is the only field of a pushed row that carries the suite id, and
     * the suite-ticket test relies on it to reach the seeded dd_suite row.
     */
    private static final String SUBSCRIBE_ID = SUITE_ID + "_0";

    @Resource
    private DingPushService dingPushService;
    @Resource
    private OpenSyncBizDataMapper openSyncBizDataMapper;
    @Resource
    private OpenSyncBizDataMediumMapper openSyncBizDataMediumMapper;
    @Resource
    private SuiteMapper suiteMapper;
    @Resource(name = DataSourceNames.MASTER)
    private DataSource masterDataSource;
    @Resource(name = DataSourceNames.DINGTALK_DPS)
    private DataSource dpsDataSource;

    /**
     * Built on the raw named pools rather than the router, so these always reach their own
     * database whatever routing key the thread holds.
     */
    private JdbcTemplate master;
    private JdbcTemplate dps;

    @BeforeEach
    void seedSuite() {
        master = new JdbcTemplate(masterDataSource);
        dps = new JdbcTemplate(dpsDataSource);
        // Seeds suite_ticket as 'old' so the tests can tell whether a handler rewrote it.
        master.update("INSERT INTO dd_suite (id, suite_key, suite_ticket, app_type) VALUES (?, 'testsuite', 'old', 1)", SUITE_ID);
    }

    @AfterEach
    void cleanUp() {
        // Cleared first, so the next test on this thread does not start with a routing key that a
        // failed test left set.
        DynamicDataSource.clearDataSource();
        master.update("DELETE FROM dd_suite WHERE id = ?", SUITE_ID);
        dps.update("DELETE FROM open_sync_biz_data WHERE subscribe_id = ?", SUBSCRIBE_ID);
        dps.update("DELETE FROM open_sync_biz_data_medium WHERE subscribe_id = ?", SUBSCRIBE_ID);
    }

    @Test
    void pushedSuiteTicketIsStoredOnMasterAndItsRowFinished() {
        Long id = IDGenerator.getId();
        // Biz type 2 with a suite_ticket syncAction. One HIGH pass carries newticket over to
        // master.
        storeHigh(row(id, 2, "suite", "{\"syncAction\":\"suite_ticket\",\"suiteTicket\":\"newticket\"}"));

        dingPushService.monitoringDataChange();

        assertThat(suiteMapper.getSuiteById(SUITE_ID).getSuiteTicket()).isEqualTo("newticket");
        // Status 1, read straight from dps, is what the test takes as finished.
        assertThat(dps.queryForObject("SELECT status FROM open_sync_biz_data WHERE id = ?", Integer.class, id)).isEqualTo(1);
    }

    @Test
    void rowOfAnUnlistedBizTypeIsFinishedWithoutTheSuiteTicketHandler() {
        Long id = IDGenerator.getId();
        // Biz type 9 with null data. The seeded ticket stays 'old', yet the row still ends with
        // status 1.
        storeHigh(row(id, 9, "corp", null));

        dingPushService.monitoringDataChange();

        assertThat(suiteMapper.getSuiteById(SUITE_ID).getSuiteTicket()).isEqualTo("old");
        assertThat(dps.queryForObject("SELECT status FROM open_sync_biz_data WHERE id = ?", Integer.class, id)).isEqualTo(1);
    }

    @Test
    void repeatedPushReplacesItsRowByTheUniqueKey() {
        Long first = IDGenerator.getId();
        Long second = IDGenerator.getId();
        storeMedium(row(first, 13, "user1", "{\"v\":1}"));
        // Same subscribe id, corp, biz type and biz id as the first row, with only a new id and
        // data. storeMedium's delete by unique key therefore removes the first row before
        // inserting.
        storeMedium(row(second, 13, "user1", "{\"v\":2}"));

        assertThat(dps.queryForList("SELECT id FROM open_sync_biz_data_medium WHERE subscribe_id = ?", Long.class, SUBSCRIBE_ID))
                .containsExactly(second);
        // MEDIUM rows go only to open_sync_biz_data_medium, so the HIGH table holds nothing for
        // this subscribe id.
        assertThat(dps.queryForObject("SELECT COUNT(*) FROM open_sync_biz_data WHERE subscribe_id = ?", Integer.class, SUBSCRIBE_ID))
                .isZero();
    }

    @Test
    void rowAskingForRetryIsRetriedUpToTheLimit() {
        Long id = IDGenerator.getId();
        // A company event without a syncAction is answered RECONSUME_LATER.
        storeMedium(row(id, 4, "corp", "{}"));

        List<Integer> statuses = new ArrayList<>();
        // Each loop runs one MEDIUM pass and records the row's status right after it.
        for (int i = 0; i < 5; i++) {
            dingPushService.monitoringDataMediumChange();
            statuses.add(dps.queryForObject("SELECT status FROM open_sync_biz_data_medium WHERE id = ?", Integer.class, id));
        }
        // The status starts at 0 from row(). The passes give 2, 3, 4, then 5, and a fifth pass
        // leaves it at 5, so retries stop raising it at that value.
        assertThat(statuses).containsExactly(2, 3, 4, 5, 5);
    }

    @Test
    void dynamicDataSourceRoutesMapperCallsToDpsAndBack() {
        // No test transaction is open, so each mapper call takes a new connection and picks up the
        // key set just before it.
        DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
        assertThat(openSyncBizDataMapper.findUntreatedOpenSyncBizData(SUBSCRIBE_ID, 5)).isEmpty();
        // dd_suite exists only on master, so the same query sent to dps fails with
        // BadSqlGrammarException. The reverse holds below for the push table.
        assertThatThrownBy(() -> suiteMapper.getSuiteById(SUITE_ID)).isInstanceOf(BadSqlGrammarException.class);

        DynamicDataSource.resetDataSource(DataSourceNames.MASTER);
        assertThat(suiteMapper.getSuiteById(SUITE_ID).getSuiteKey()).isEqualTo("testsuite");
        assertThatThrownBy(() -> openSyncBizDataMapper.findUntreatedOpenSyncBizData(SUBSCRIBE_ID, 5))
                .isInstanceOf(BadSqlGrammarException.class);
    }

    /** Stores a HIGH push row the way the callback endpoint does. */
    private void storeHigh(OpenSyncBizDataMedium row) {
        DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
        // Deleting by the unique key and then by id lets the insert succeed even if a row with
        // this key or id is already there. This is how a repeated push replaces its row.
        openSyncBizDataMapper.deleteByUkSubscribeCorpBiz(row);
        openSyncBizDataMapper.deleteById(row.getId());
        openSyncBizDataMapper.insertBizData(Lists.newArrayList(row));
        // Set back to master explicitly, so later mapper calls in the test, such as suiteMapper,
        // go to master.
        DynamicDataSource.resetDataSource(DataSourceNames.MASTER);
    }

    /** Stores a MEDIUM push row the way the callback endpoint does. */
    private void storeMedium(OpenSyncBizDataMedium row) {
        // Same steps as storeHigh, against the medium table's mapper.
        DynamicDataSource.resetDataSource(DataSourceNames.DINGTALK_DPS);
        openSyncBizDataMediumMapper.deleteByUkSubscribeCorpBiz(row);
        openSyncBizDataMediumMapper.deleteById(row.getId());
        openSyncBizDataMediumMapper.insertBizData(Lists.newArrayList(row));
        DynamicDataSource.resetDataSource(DataSourceNames.MASTER);
    }

    private static OpenSyncBizDataMedium row(Long id, int bizType, String bizId, String bizData) {
        OpenSyncBizDataMedium row = new OpenSyncBizDataMedium();
        row.setId(id);
        row.setSubscribeId(SUBSCRIBE_ID);
        row.setCorpId("testcorp");
        row.setBizId(bizId);
        row.setBizType(bizType);
        row.setBizData(bizData);
        // The open cursor reuses the id, so each row's cursor is unique within a test.
        row.setOpenCursor(id);
        row.setStatus(0);
        row.setGmtCreate(new Date());
        row.setGmtModified(new Date());
        return row;
    }
}
