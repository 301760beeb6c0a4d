/*
 * Data source names passed to DynamicDataSource.resetDataSource to pick a target.
 */
package com.syvador.dingtalk.dps.config.database;

/**
 * datasource names
 **/
public interface DataSourceNames {
    String MASTER = "masterDataSource";
    String DINGTALK_DPS = "dpsDataSource";
}
