/*
 * Joins a listener registry and a dispatcher. register and unregister pass straight to the
 * registry. publish looks up the listener methods for the event, then hands them to the dispatcher
 * as an iterator.
 */
package com.syvador.work.util.event.local;

import com.syvador.work.util.event.base.EventEngine;
import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.base.EventListenerMethod;

import java.util.Set;

public class LocalEventEngine implements EventEngine {

    private LocalEventListenerRegistry registry;

    private LocalEventDispatcher dispatcher;

    public LocalEventEngine(LocalEventListenerRegistry registry, LocalEventDispatcher dispatcher) {
        this.registry = registry;
        this.dispatcher = dispatcher;
    }

    @Override
    public void register(EventListener eventListener) {
        registry.register(eventListener);
    }

    @Override
    public void unregister(EventListener eventListener) {
        registry.unregister(eventListener);
    }

    /**
     * Listeners are matched by the event's exact runtime class; with none registered, nothing is
     * dispatched.
     */
    @Override
    public void publish(Object event) {
        // A null event fails here, because the registry calls getClass on it.
        Set<EventListenerMethod> eventListenerMethods = registry.getListeners(event);
        // When nothing matched, the dispatcher still gets an iterator, which is empty.
        dispatcher.dispatcher(event, eventListenerMethods.iterator());
    }
}
