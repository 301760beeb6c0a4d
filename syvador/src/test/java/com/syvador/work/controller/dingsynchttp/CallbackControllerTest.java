/*
 * Starts the application on a random port, sends it DingTalk sync pushes through DingTalkPush, and
 * then reads the dps tables directly to check what was stored. The priority level decides the
 * table: HIGH rows are read from open_sync_biz_data and MEDIUM rows from
 * open_sync_biz_data_medium. After each test, rows for subscribe_id '1_0' and corp dingcorp0001
 * are removed from both tables.
 */
package com.syvador.work.controller.dingsynchttp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.stubs.dingtalk.DingTalkPush;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DingTalk sync HTTP pushes (the stand-in's DingTalkPush) stored in the dps database; the program
 * is not in ISV mode, so the rows stay untreated.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CallbackControllerTest {

    @LocalServerPort
    private int port;
    @Autowired
    private TestRestTemplate rest;
    @Resource(name = DataSourceNames.DINGTALK_DPS)
    private DataSource dps;

    @AfterEach
    void removePushes() {
        // Works on the dps DataSource directly, without the application, so cleanup does not
        // depend on the code under test.
        JdbcTemplate jdbc = new JdbcTemplate(dps);
        // The delete is limited to the subscribe_id and corp the pushes use, so other rows in the
        // shared tables stay.
        jdbc.update("DELETE FROM open_sync_biz_data WHERE subscribe_id = '1_0' AND corp_id = ?", "dingcorp0001");
        jdbc.update("DELETE FROM open_sync_biz_data_medium WHERE subscribe_id = '1_0' AND corp_id = ?", "dingcorp0001");
    }

    @Test
    void highAndMediumPushesAreStoredAndABodylessCallFails() throws Exception {
        // DingTalkPush sends its own HTTP requests and not through TestRestTemplate, so it needs
        // the absolute base address built from the injected random port.
        String program = "http://127.0.0.1:" + port;
        assertEquals("success", DingTalkPush.push(program, "HIGH", "user_modify_org", "user0002"));
        assertEquals("success", DingTalkPush.push(program, "MEDIUM", "org_dept_modify", "2"));

        JdbcTemplate jdbc = new JdbcTemplate(dps);
        // CONCAT turns biz_type, biz_id and status into one string. The HIGH user_modify_org push
        // for user0002 must give "13 user0002 0", with status 0 for a row that is still untreated.
        // The LIKE on biz_data picks the row by event name.
        assertEquals("13 user0002 0", jdbc.queryForObject("SELECT CONCAT(biz_type, ' ', biz_id, ' ', status) FROM open_sync_biz_data"
                + " WHERE subscribe_id = '1_0' AND corp_id = ? AND biz_data LIKE '%user_modify_org%'", String.class, "dingcorp0001"));
        // The MEDIUM org_dept_modify push for department 2 must land in the medium table as "14 2
        // 0".
        assertEquals("14 2 0", jdbc.queryForObject("SELECT CONCAT(biz_type, ' ', biz_id, ' ', status) FROM open_sync_biz_data_medium"
                + " WHERE subscribe_id = '1_0' AND corp_id = ? AND biz_data LIKE '%org_dept_modify%'", String.class, "dingcorp0001"));

        // A POST that carries the signature query parameters but no body is answered "fail".
        assertEquals("fail", rest.postForObject("/dingCallback?signature=s&timestamp=1&nonce=n", null, String.class));
        // a record the dps table cannot hold (biz_id over 64 characters) is not acknowledged
        assertEquals("fail", DingTalkPush.push(program, "HIGH", 13, "u".repeat(65), "{}"));
    }
}
