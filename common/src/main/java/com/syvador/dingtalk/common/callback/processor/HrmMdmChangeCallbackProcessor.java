/*
 * Receives HRM_MDM_CHANGE records from DefaultCallbackProcessor, which returns this method's
 * ActionEnum as its own result.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 *
 * 员工花名册变更回调事件处理
 */
public interface HrmMdmChangeCallbackProcessor {
    ActionEnum hrmMdmChangeCallback(OpenSyncBizData openSyncBizData);
}
