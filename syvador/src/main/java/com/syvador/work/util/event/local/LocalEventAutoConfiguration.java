/*
 * Wires an in-process event system into Spring. A registry keeps listener methods, a dispatcher
 * runs them on a cached thread pool and passes failures to an exception handler, an engine joins
 * the two, and a publisher is built over the engine. The nested configuration registers each
 * EventListener bean with the engine when it receives the application context, so events published
 * before then find no listeners.
 */
package com.syvador.work.util.event.local;

import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.base.ExceptionHandler;

import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LocalEventAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(LocalEventAutoConfiguration.class);

    @Bean
    public LocalEventDispatcher localEventDispatcher(ExceptionHandler exceptionHandler) {
        // A cached pool runs each listener call on a pooled thread, so publish returns before
        // listeners finish and their order is not fixed.
        return new LocalEventDispatcher(Executors.newCachedThreadPool(), exceptionHandler);
    }

    @Bean
    public LocalEventListenerRegistry localEventListenerRegistry() {
        return new LocalEventListenerRegistry();
    }

    /**
     * Receives the same registry and dispatcher beans, so the listeners registered through this
     * engine are the ones that publish later looks up.
     */
    @Bean
    public LocalEventEngine localEventEngine(LocalEventDispatcher dispatcher, LocalEventListenerRegistry registry) {
        return new LocalEventEngine(registry, dispatcher);
    }

    /**
     * A user-defined ExceptionHandler bean replaces this logging default, and the dispatcher bean
     * receives whichever handler ends up in the context.
     */
    @Bean
    @ConditionalOnMissingBean(ExceptionHandler.class)
    public ExceptionHandler exceptionHandler() {
        return new LoggingExceptionHandler();
    }

    /**
     * Creating this bean sets the static engine behind LocalEventPublisher.publish, so static
     * publishing needs this bean first.
     */
    @Bean
    public LocalEventPublisher eventPublisher(LocalEventEngine localEventEngine) {
        return new LocalEventPublisher(localEventEngine);
    }

    /**
     * Gets the engine by constructor injection, so the engine exists before setApplicationContext
     * runs the registration loop below.
     */
    @Configuration
    public static class EventListenerAutoRegisterConfiguration implements ApplicationContextAware {

        private final LocalEventEngine localEventEngine;

        public EventListenerAutoRegisterConfiguration(LocalEventEngine localEventEngine) {
            this.localEventEngine = localEventEngine;
        }

        @Override
        public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

            // 注册监听器
            applicationContext.getBeansOfType(EventListener.class)
                    .forEach((name, listener) -> {
                        log.info("Auto register event listener, {}", listener.getClass().getName());
                        // Registration merges into the registry's existing sets, and a listener
                        // bean with no @Listen methods adds nothing.
                        localEventEngine.register(listener);
                    });
        }
    }

}
