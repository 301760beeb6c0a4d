/*
 * Declares storing listeners and looking up the set of listener methods for a given event.
 */
package com.syvador.work.util.event.base;

import java.util.Set;

/**
 * 监听器注册表
 */
public interface EventListenerRegistry {

    void register(EventListener eventListener);

    void unregister(EventListener eventListener);

    Set<EventListenerMethod> getListeners(Object event);
}
