/*
 * Static entry point for publishing events. The constructor stores the engine in a static field,
 * so publish works only after construction, and the last instance constructed wins.
 */
package com.syvador.work.util.event.local;

import com.google.common.base.Preconditions;

public class LocalEventPublisher {

    private static LocalEventEngine localEventEngine;

    public LocalEventPublisher(LocalEventEngine localEventEngine) {
        Preconditions.checkNotNull(localEventEngine, "LocalEventEngine can't be null");
        LocalEventPublisher.localEventEngine = localEventEngine;
    }


    public static void publish(Object event) {
        localEventEngine.publish(event);
    }
}
