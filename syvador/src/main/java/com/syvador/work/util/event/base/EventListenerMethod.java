/*
 * Pairs one listener method with its target object, and invokeMethod calls that method
 * reflectively with the event as its only argument.
 */
package com.syvador.work.util.event.base;

import java.lang.reflect.Method;

import lombok.Data;

/**
 * 一个监听器上的一个 @Listen 方法
 */
@Data
public class EventListenerMethod {

    private final Method method;

    private final EventListener target;

    /**
     * 以事件为参数调用目标上的监听方法
     */
    public void invokeMethod(Object event) throws Exception {
        method.invoke(target, event);
    }
}
