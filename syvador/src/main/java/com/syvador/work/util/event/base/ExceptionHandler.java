/*
 * Declares a callback that receives a listener's exception together with the ExceptionContext of
 * the failed dispatch.
 */
package com.syvador.work.util.event.base;

import com.syvador.work.util.event.local.ExceptionContext;

/**
 * 监听方法抛出异常时的处理
 */
public interface ExceptionHandler {

    void handleException(Throwable exception, ExceptionContext exceptionContext);
}
