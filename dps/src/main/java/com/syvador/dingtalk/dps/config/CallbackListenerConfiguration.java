package com.syvador.dingtalk.dps.config;

import com.syvador.dingtalk.common.callback.CallbackProcessorSelector;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 回调监听配置
 **/
@Configuration
@Import(CallbackProcessorSelector.class)
public class CallbackListenerConfiguration {

}
