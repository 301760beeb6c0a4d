/*
 * Declares the listener API: register and unregister listeners, and publish events to them.
 */
package com.syvador.work.util.event.base;

/**
 * 事件引擎
 */
public interface EventEngine {

    void register(EventListener eventListener);

    void unregister(EventListener eventListener);

    void publish(Object event);
}
