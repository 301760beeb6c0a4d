package com.syvador;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The DingTalk stand-in's corp (dingcorp0001) in the master database for tests: its seed rows
 * (stubs dingtalk/seed.sql, INSERT IGNORE) and the removal of every company, ticket and contact
 * stored for the corp.
 */
public final class StubCorp {

    public static final String CORP_ID = "dingcorp0001";

    private StubCorp() {
    }

    public static void seed(DataSource master) {
        new ResourceDatabasePopulator(new ClassPathResource("dingtalk/seed.sql")).execute(master);
    }

    public static void remove(DataSource master) {
        JdbcTemplate jdbc = new JdbcTemplate(master);
        String companies = " IN (SELECT id FROM dd_company WHERE corp_id = ?)";
        for (String table : List.of("dd_user_department", "dd_user_ext", "dd_department")) {
            jdbc.update("DELETE FROM " + table + " WHERE company_id" + companies, CORP_ID);
        }
        for (String table : List.of("dd_sync_record", "dd_company_ext")) {
            jdbc.update("DELETE FROM " + table + " WHERE id" + companies, CORP_ID);
        }
        for (String table : List.of("dd_user", "dd_ticket", "dd_company")) {
            jdbc.update("DELETE FROM " + table + " WHERE corp_id = ?", CORP_ID);
        }
    }
}
