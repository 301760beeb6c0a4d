/*
 * Handles SUITE_TICKET records and is the only handler to which DefaultCallbackProcessor also
 * passes the suiteKey it received.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 * <p>
 *     回调事件处理者 套件相关事件
 *     需要你在{@link org.springframework.context.ApplicationContext}上下文中注入该类
 *     启动时将会自动注入
 * </p>
 */
public interface SuiteCallbackProcessor {

    ActionEnum suiteTicketCallback(Long suiteKey, OpenSyncBizData openSyncBizData);

}
