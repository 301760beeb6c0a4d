/*
 * Handles PROCESS records routed by DefaultCallbackProcessor, whose result is this method's
 * returned ActionEnum.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 *
 * 审批更新回调事件处理
 */
public interface ProcessCallbackProcessor {
    ActionEnum processCallback(OpenSyncBizData openSyncBizData);
}
