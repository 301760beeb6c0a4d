package com.syvador.dingtalk.dps.config.database;

/**
 * 数据源切面
 **/
public class DataSourceAspect{
}
