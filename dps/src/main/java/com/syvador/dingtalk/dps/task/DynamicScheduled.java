/*
 * Registers the two polling passes with Spring's scheduler only when isIsv() is true: the main
 * table every 3 seconds and the medium table every 10 seconds.
 */
package com.syvador.dingtalk.dps.task;

import com.syvador.dingtalk.contacts.config.DingTalkDpsProperties;
import com.syvador.dingtalk.dps.service.DingPushService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.PeriodicTrigger;
import org.springframework.stereotype.Component;

@Component
public class DynamicScheduled implements SchedulingConfigurer {

    private static final Logger log = LoggerFactory.getLogger(DynamicScheduled.class);

    @Resource
    private DingPushService dingPushService;
    @Resource
    private DingTalkDpsProperties dingTalkDpsProperties;

    @Override
    public void configureTasks(@NonNull ScheduledTaskRegistrar scheduledTaskRegistrar) {
        // When isIsv() is false no tasks are added, so neither pass runs in this app.
        if(!dingTalkDpsProperties.isIsv()){
            log.debug("此app不是isv，不开启定时任务");
            return ;
        }
        log.debug("创建监控钉钉DB数据定时任务");
        scheduledTaskRegistrar.addTriggerTask(()-> dingPushService.monitoringDataChange(), getTrigger(3));
        scheduledTaskRegistrar.addTriggerTask(()-> dingPushService.monitoringDataMediumChange(), getTrigger(10));
    }

    private Trigger getTrigger(long period) {
        return new Trigger() {
            @Override
            public Date nextExecutionTime(@NonNull TriggerContext triggerContext) {
                // A fresh PeriodicTrigger on each call keeps no state here; it uses fixed delay,
                // so the next run starts one period after the last run finished, or now if none
                // has run yet.
                PeriodicTrigger trigger = new PeriodicTrigger(period, TimeUnit.SECONDS);
                return trigger.nextExecutionTime(triggerContext);
            }
        };
    }
}
