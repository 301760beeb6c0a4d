/*
 * Delivers one event to each listener method taken from an iterator. Each call is submitted as its
 * own task on the given executor, and any error it throws goes to the exception handler with its
 * context.
 */
package com.syvador.work.util.event.local;

import com.google.common.base.Preconditions;
import com.syvador.work.util.event.base.EventDispatcher;
import com.syvador.work.util.event.base.EventListenerMethod;
import com.syvador.work.util.event.base.ExceptionHandler;

import java.util.Iterator;
import java.util.concurrent.Executor;

public class LocalEventDispatcher implements EventDispatcher {
    private final Executor executor;
    private final ExceptionHandler exceptionHandler;

    public LocalEventDispatcher(Executor executor, ExceptionHandler exceptionHandler) {
        this.executor = executor;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void dispatcher(Object event, Iterator<EventListenerMethod> listeners) {
        Preconditions.checkNotNull(event, "Event can't be null");
        listeners
                .forEachRemaining(listener -> executor.execute(() -> {
                    // Catching Throwable inside the task hands every failure to the handler with
                    // the event, target and method, rather than leaving it to the executor.
                    try {
                        listener.invokeMethod(event);
                    } catch (Throwable e) {
                        exceptionHandler.handleException(e, new ExceptionContext(event, listener.getTarget(), listener.getMethod()));
                    }
                }));
    }
}
