/*
 * Checks at startup that a CallbackProcessor bean exists: afterPropertiesSet logs a warning when
 * the optional injection found none, and startup continues.
 */
package com.syvador.dingtalk.common.callback.processor;

import com.syvador.dingtalk.common.callback.CallbackProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 *     回调事件处理者Service
 * </p>
 */
public class CallbackProcessorService implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(CallbackProcessorService.class);

    /**
     * required = false leaves the field null instead of failing when no bean exists.
     */
    @Autowired(required = false)
    private CallbackProcessor eventProcessor;

    @Override
    public void afterPropertiesSet() throws Exception {
        if (eventProcessor == null) {
            log.warn("[通讯录]你必须继承CallbackListener来处理回调事件");
        }
    }
}
