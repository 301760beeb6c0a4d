/*
 * Receives HRM_MDM_USER_INFO_CHANGE records from DefaultCallbackProcessor; with no implementing
 * bean those records are finished unhandled.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 * <p>
 *     回调事件处理者 智能人事员工信息变更事件<br>
 *     需要你在{@link org.springframework.context.ApplicationContext}上下文中注入该类<br>
 *     启动时将会自动注入
 * </p>
 */
public interface HrmChangeCallbackProcessor {

    /**
     * The returned action is passed back by the dispatcher unchanged.
     */
    ActionEnum hrmChangeCallback(OpenSyncBizData openSyncBizData);

}
