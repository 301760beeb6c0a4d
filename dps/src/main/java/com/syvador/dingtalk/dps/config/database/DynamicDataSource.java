/*
 * Callers set a key with resetDataSource before mapper calls and remove it with clearDataSource
 * afterwards. The parent class reads the key through determineCurrentLookupKey whenever it needs a
 * connection.
 */
package com.syvador.dingtalk.dps.config.database;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源：按当前线程选定的名称（DataSourceNames）路由，未选定时走主库
 **/
public class DynamicDataSource extends AbstractRoutingDataSource {

    /**
     * One slot per thread, so concurrent threads each keep their own choice without locking.
     */
    private static final ThreadLocal<String> CONTEXT_HOLDER = new ThreadLocal<>();

    public DynamicDataSource(DataSource defaultTargetDataSource, Map<Object, Object> targetDataSources) {
        super.setDefaultTargetDataSource(defaultTargetDataSource);
        super.setTargetDataSources(targetDataSources);
        // afterPropertiesSet resolves the target map at once, so the router works even when built
        // outside Spring.
        super.afterPropertiesSet();
    }

    /**
     * The choice holds for the current thread until it is reset or cleared. It is read when a
     * connection is taken, so inside a running transaction a switch takes no effect.
     */
    @Override
    protected Object determineCurrentLookupKey() {
        return CONTEXT_HOLDER.get();
    }

    public static void resetDataSource(String dataSource) {
        CONTEXT_HOLDER.set(dataSource);
    }

    public static void clearDataSource() {
        // remove drops the thread's entry entirely, so a pooled thread starts its next task on the
        // default.
        CONTEXT_HOLDER.remove();
    }
}
