package com.syvador.dingtalk.contacts.config;

import com.syvador.dingtalk.contacts.event.SyncEventProcessorSelector;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 注册 监听器 在这里写了
 */
@Configuration
@Import({SyncEventProcessorSelector.class})
public class EventListenerConfiguration {
}
