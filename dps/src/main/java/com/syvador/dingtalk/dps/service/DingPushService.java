/*
 * Two polling passes, one per table, started by the scheduler.
 */
package com.syvador.dingtalk.dps.service;

public interface DingPushService {

    void monitoringDataChange();

    void monitoringDataMediumChange();
}
