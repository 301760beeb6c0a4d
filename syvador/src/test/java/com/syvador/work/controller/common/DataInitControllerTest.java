/*
 * Logs in through /ding/login with a free-login code that the stub DingTalk server issues for
 * user0001. It then calls /dataInit/synCompany with the returned token and waits for the sync of
 * company 100 to finish. Departments, users with their extension rows, and department memberships
 * in the master database are then compared with the stub's directory. The corp's seed rows are
 * restored before and after, so the sync always starts from the same state.
 */
package com.syvador.work.controller.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvador.StandIns;
import com.syvador.StubCorp;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;

import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The contacts sync of company 100 from the stand-in's directory (stubs dingtalk/directory.json);
 * the corp's rows are put back to the seed afterwards.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DataInitControllerTest {

    @Autowired
    private TestRestTemplate rest;
    @Resource(name = DataSourceNames.MASTER)
    private DataSource master;

    /**
     * With both annotations, this one method runs before and after every test.
     */
    @BeforeEach
    @AfterEach
    void seedOnly() {
        StubCorp.remove(master);
        StubCorp.seed(master);
    }

    @Test
    void synCompanyFillsDepartmentsUsersAndMemberships() throws InterruptedException {
        // The stub hands out a login code for the given user id, which /ding/login exchanges for a
        // token.
        Map<?, ?> code = new RestTemplate().getForObject(StandIns.DINGTALK + "/_stub/code?userid=user0001", Map.class);
        Map<?, ?> login = rest.getForObject("/ding/login?corpId=dingcorp0001&code=" + code.get("code"), Map.class);
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", (String) ((Map<?, ?>) login.get("data")).get("token"));
        // A 200 only means the sync was started; its rows are written later, hence the wait below.
        assertEquals(200, rest.exchange("/dataInit/synCompany", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getStatusCodeValue());

        JdbcTemplate jdbc = new JdbcTemplate(master);
        // Polls up to 100 times, 100 ms apart. Status 2 on company 100's sync record marks the
        // sync as done.
        for (int i = 0; i < 100 && jdbc.queryForList("SELECT id FROM dd_sync_record WHERE id = 100 AND status = 2").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // IFNULL shows the root department's missing parent as "-", so department 1 is the only
        // one without a parent.
        assertThat(jdbc.queryForList("SELECT CONCAT(dept_id, ' ', name, ' ', IFNULL(parent_id, '-')) FROM dd_department"
                + " WHERE company_id = 100 AND status = 1", String.class))
                .containsExactlyInAnyOrder("1 Stub Trading Co. -", "2 Engineering 1", "3 Backend 2", "4 Sales 1", "5 Frontend 2");
        // Each department list is the bracketed id list. user0005 is stored with status 1 even
        // though its ext row has active 0.
        assertThat(jdbc.queryForList("SELECT CONCAT(u.ding_user_id, ' ', e.department, ' ', e.active) FROM dd_user u"
                + " JOIN dd_user_ext e ON e.id = u.id WHERE u.company_id = 100 AND u.status = 1", String.class))
                .containsExactlyInAnyOrder("user0001 [1] 1", "user0002 [2] 1", "user0003 [2, 3] 1", "user0004 [4] 1", "user0005 [3] 0");
        // is_leader 1 marks a department's leader. user0003 belongs to departments 2 and 3 but
        // leads only 3.
        assertThat(jdbc.queryForList("SELECT CONCAT(d.dept_id, ' ', u.ding_user_id, ' ', d.is_leader) FROM dd_user_department d"
                + " JOIN dd_user u ON u.id = d.user_id WHERE d.company_id = 100", String.class))
                .containsExactlyInAnyOrder("1 user0001 1", "2 user0002 1", "2 user0003 0", "3 user0003 1", "3 user0005 0", "4 user0004 1");
    }
}
