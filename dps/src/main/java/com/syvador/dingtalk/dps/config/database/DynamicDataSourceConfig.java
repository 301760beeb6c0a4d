/*
 * Builds the two physical data sources from configuration and wraps them in one routing data
 * source marked @Primary. Any unqualified DataSource injection gets the router, while injection
 * qualified by name still reaches a single pool directly.
 */
package com.syvador.dingtalk.dps.config.database;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 数据源配置：主库 spring.datasource.master，钉钉推送库 spring.datasource.dps（jdbc-url, username,
 * password, driver-class-name）
 **/
@Configuration
public class DynamicDataSourceConfig {

    @Bean(DataSourceNames.MASTER)
    @ConfigurationProperties("spring.datasource.master")
    public DataSource masterDataSource() {
        // The data source is built empty. @ConfigurationProperties on the bean method binds the
        // prefix's properties onto the returned object, so all connection settings come from
        // configuration.
        return DataSourceBuilder.create().build();
    }

    @Bean(DataSourceNames.DINGTALK_DPS)
    @ConfigurationProperties("spring.datasource.dps")
    public DataSource dpsDataSource() {
        return DataSourceBuilder.create().build();
    }

    /**
     * The data source MyBatis and the transaction manager use.
     */
    @Bean
    @Primary
    public DynamicDataSource dataSource(@Qualifier(DataSourceNames.MASTER) DataSource masterDataSource,
                                        @Qualifier(DataSourceNames.DINGTALK_DPS) DataSource dpsDataSource) {
        // The keys are the same DataSourceNames constants that callers pass to resetDataSource.
        // Master is also the default, so a thread that set no key uses master.
        Map<Object, Object> targetDataSources = new HashMap<>();
        targetDataSources.put(DataSourceNames.MASTER, masterDataSource);
        targetDataSources.put(DataSourceNames.DINGTALK_DPS, dpsDataSource);
        return new DynamicDataSource(masterDataSource, targetDataSources);
    }
}
