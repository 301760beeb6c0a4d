/*
 * Checks that LocalEventListenerRegistry keeps registrations per listener instance. Two instances
 * of the same class register for the same event type, and unregistering one must leave only the
 * other's method returned.
 */
package com.syvador.work.util.event.local;

import static org.assertj.core.api.Assertions.assertThat;

import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.base.EventListenerMethod;

import org.junit.jupiter.api.Test;

/**
 * Listener methods registered and unregistered per listener.
 */
class LocalEventListenerRegistryTest {

    static class TextListener implements EventListener {
        @Listen
        public void on(String event) {
        }
    }

    @Test
    void unregisteringOneListenerKeepsTheOthersOfItsEventType() {
        LocalEventListenerRegistry registry = new LocalEventListenerRegistry();
        // Two instances of one class, so the registry has to tell them apart by target object, not
        // by class or method.
        TextListener first = new TextListener();
        TextListener second = new TextListener();
        registry.register(first);
        registry.register(second);

        registry.unregister(first);

        // getListeners is asked with a String event, which matches the String parameter of on, and
        // getTarget shows which instance's method is still registered.
        assertThat(registry.getListeners("event")).extracting(EventListenerMethod::getTarget).containsExactly(second);
    }
}
