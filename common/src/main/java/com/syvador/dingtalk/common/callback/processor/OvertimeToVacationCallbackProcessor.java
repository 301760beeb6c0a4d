/*
 * Handles VACATION_CHANGE records routed by DefaultCallbackProcessor; with no implementing bean
 * they are finished unhandled.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 *
 * 加班转调休回调事件处理
 */
public interface OvertimeToVacationCallbackProcessor {
    ActionEnum overtimeToVacationCallback(OpenSyncBizData openSyncBizData);
}
