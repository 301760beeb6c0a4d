/*
 * Carries the event, listener object and method of a listener call that threw.
 */
package com.syvador.work.util.event.local;

import java.lang.reflect.Method;

import lombok.Data;

@Data
public class ExceptionContext {
    private final Object event;
    private final Object eventListener;
    private final Method subscribeMethod;
}
