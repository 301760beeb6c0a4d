/*
 * Manages the test corp dingcorp0001 in the master database. seed runs the dingtalk/seed.sql
 * script. login seeds and then logs user0001 in over HTTP. remove deletes the corp's rows from the
 * contact, sync, ticket and company tables.
 */
package com.syvador;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.web.client.RestTemplate;

/**
 * The DingTalk stand-in's corp (dingcorp0001) in the master database for tests: its seed rows
 * (stubs dingtalk/seed.sql, INSERT IGNORE), the removal of every company, ticket and contact
 * stored for the corp, and the free login of its admin.
 */
public final class StubCorp {

    public static final String CORP_ID = "dingcorp0001";

    private StubCorp() {
    }

    public static void seed(DataSource master) {
        new ResourceDatabasePopulator(new ClassPathResource("dingtalk/seed.sql")).execute(master);
    }

    /**
     * Seeds the corp and logs its admin (user0001) in with a free-login code of the stand-in;
     * returns the token.
     */
    public static String login(DataSource master, TestRestTemplate rest) {
        seed(master);
        // The DingTalk server from StandIns issues a free-login code for user0001 at /_stub/code,
        // and its JSON answer carries the code under "code".
        Map<?, ?> code = new RestTemplate().getForObject(StandIns.DINGTALK + "/_stub/code?userid=user0001", Map.class);
        Map<?, ?> login = rest.getForObject("/ding/login?corpId=" + CORP_ID + "&code=" + code.get("code"), Map.class);
        // The login reply wraps the user under "data", so the token is read from data.token.
        return (String) ((Map<?, ?>) login.get("data")).get("token");
    }

    public static void remove(DataSource master) {
        JdbcTemplate jdbc = new JdbcTemplate(master);
        // The child tables are emptied through this subquery on dd_company, so dd_company has to
        // be deleted last; deleting it earlier would empty the subquery and leave those rows
        // behind.
        String companies = " IN (SELECT id FROM dd_company WHERE corp_id = ?)";
        for (String table : List.of("dd_user_department", "dd_user_ext", "dd_department")) {
            jdbc.update("DELETE FROM " + table + " WHERE company_id" + companies, CORP_ID);
        }
        for (String table : List.of("dd_sync_record", "dd_company_ext")) {
            // These two tables are matched by their own id against the corp's company ids.
            jdbc.update("DELETE FROM " + table + " WHERE id" + companies, CORP_ID);
        }
        for (String table : List.of("dd_user", "dd_ticket", "dd_company")) {
            jdbc.update("DELETE FROM " + table + " WHERE corp_id = ?", CORP_ID);
        }
    }
}
