/*
 * Declares how one event is handed to each listener method an iterator yields.
 */
package com.syvador.work.util.event.base;

import java.util.Iterator;

/**
 * 事件分发
 */
public interface EventDispatcher {

    void dispatcher(Object event, Iterator<EventListenerMethod> listeners);
}
