/*
 * Handles a listener failure by logging one error line with the exception's stack trace; the line
 * names the method, its first parameter type, the listener and the event.
 */
package com.syvador.work.util.event.local;

import com.syvador.work.util.event.base.ExceptionHandler;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingExceptionHandler implements ExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(LoggingExceptionHandler.class);

    @Override
    public void handleException(Throwable exception, ExceptionContext exceptionContext) {
        Method method = exceptionContext.getSubscribeMethod();
        // The first parameter type is taken as the event's type, so the context's method must have
        // at least one parameter.
        String errorMessage = "Exception thrown by method " + method.getName() + "(" + method.getParameterTypes()[0].getName() + ") on subscriber " +
                exceptionContext.getEventListener() + " when dispatching event " +
                exceptionContext.getEvent();

        log.error(errorMessage, exception);
    }
}
