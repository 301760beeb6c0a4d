/*
 * Handles LEAVE_CHANGE records dispatched by DefaultCallbackProcessor; at most one bean may
 * implement it, since two matching beans abort the context refresh.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 * <p>
 *     休假信息变更事件回调 事件处理者<br>
 *     需要你在{@link org.springframework.context.ApplicationContext}上下文中注入该类<br>
 *     启动时将会自动注入
 * </p>
 */
public interface LeaveChangeCallbackProcessor {

    ActionEnum leaveChangeCallback(OpenSyncBizData openSyncBizData);

}
