/*
 * Handles ORDER_CHANGE records; DefaultCallbackProcessor injects the sole implementing bean after
 * refresh and otherwise finishes those records without processing.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 * <p>
 *     回调事件处理者 商品购买结果<br>
 *     需要你在{@link org.springframework.context.ApplicationContext}上下文中注入该类<br>
 *     启动时将会自动注入
 * </p>
 */
public interface OrderCallbackProcessor {

    ActionEnum orderCallback(OpenSyncBizData openSyncBizData);

}
