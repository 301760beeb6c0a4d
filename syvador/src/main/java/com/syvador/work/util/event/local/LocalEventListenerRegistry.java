/*
 * Keeps a concurrent map from event class to the listener methods for it. Register and unregister
 * both rebuild a listener's methods by scanning its class chain for @Listen, then merge them into
 * or remove them from the shared map. getListeners looks up an event's exact runtime class and
 * returns a copy of the matching set.
 */
package com.syvador.work.util.event.local;

import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.base.EventListenerMethod;
import com.syvador.work.util.event.base.EventListenerRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.CollectionUtils;

public class LocalEventListenerRegistry implements EventListenerRegistry {

    /**
     * Values are concurrent key sets, so register, unregister and lookups can touch the same event
     * type from different threads.
     */
    private final ConcurrentHashMap<Class<?>, Set<EventListenerMethod>> listenerMethodMap;


    public LocalEventListenerRegistry() {
        this.listenerMethodMap = new ConcurrentHashMap<>();
    }

    @Override
    public void register(EventListener eventListener) {
        // 找出所有用了@Listen注释的方法
        Map<Class<?>, Set<EventListenerMethod>> eventListenerMethodMap = findAllListenerMethods(eventListener);
        eventListenerMethodMap.forEach((eventType, listenerMethods) -> {
            // computeIfAbsent creates the set atomically, so two listeners registering the first
            // handler for one type share a single set.
            listenerMethodMap.computeIfAbsent(eventType, type -> ConcurrentHashMap.newKeySet()).addAll(listenerMethods);
        });
    }

    @Override
    public void unregister(EventListener eventListener) {
        Map<Class<?>, Set<EventListenerMethod>> eventListenerMethodMap = findAllListenerMethods(eventListener);
        // Unregistering an object with no @Listen methods fails fast instead of silently doing
        // nothing.
        if (CollectionUtils.isEmpty(eventListenerMethodMap)) {
            throw new RuntimeException("Missing event listener for annotated method, type=" + eventListener.getClass().getName());
        }
        eventListenerMethodMap.forEach((eventType, listeners) -> {
            Set<EventListenerMethod> eventMethods = listenerMethodMap.get(eventType);
            if (null != eventMethods) {
                // Removal matches the freshly built EventListenerMethod objects against stored
                // ones, so it depends on how that class defines equality. Emptied sets stay in the
                // map.
                eventMethods.removeAll(listeners);
            }
        });
    }

    @Override
    public Set<EventListenerMethod> getListeners(Object event) {

        // A new set is returned, so callers can iterate it while other threads register or
        // unregister.
        Set<EventListenerMethod> listeners = new HashSet<>();
        Class<?> clazz = event.getClass();
        // Only the exact runtime class is used: a handler taking a supertype or interface of the
        // event is not found.
        Set<EventListenerMethod> eventListeners = listenerMethodMap.get(clazz);
        if (!CollectionUtils.isEmpty(eventListeners)) {
            listeners.addAll(eventListeners);
        }
        return listeners;
    }


    public Map<Class<?>, Set<EventListenerMethod>> findAllListenerMethods(EventListener eventListener) {
        Map<Class<?>, Set<EventListenerMethod>> classListenerMethodMap = new HashMap<>();
        Class<?> clazz = eventListener.getClass();
        List<Method> methods = getListenerMethodForClass(clazz);
        for (Method method : methods) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            // The first parameter type is the event key. Extra parameters are ignored, and an
            // annotated method with no parameters throws ArrayIndexOutOfBoundsException here.
            Class<?> eventType = parameterTypes[0];
            if (!classListenerMethodMap.containsKey(eventType)) {
                classListenerMethodMap.put(eventType, new HashSet<>());
            }
            EventListenerMethod eventListenerMethod = new EventListenerMethod(method, eventListener);
            classListenerMethodMap.get(eventType).add(eventListenerMethod);
        }
        return classListenerMethodMap;
    }


    private List<Method> getListenerMethodForClass(Class<?> clazz) {
        Queue<Class<?>> queue = new LinkedList<>();
        List<Method> annotatedMethods = new ArrayList<>();
        queue.add(clazz);


        // Walks the superclass chain up to Object, one class per loop. getDeclaredMethods includes
        // private methods, and interfaces are not scanned. An overriding method annotated in both
        // classes is collected twice.
        while (!queue.isEmpty()) {
            Class<?> c = queue.poll();
            for (Method method : c.getDeclaredMethods()) {
                Listen annotation = method.getAnnotation(Listen.class);
                if (annotation != null) {
                    annotatedMethods.add(method);
                }
            }
            Class<?> superclass = c.getSuperclass();
            if (superclass != null) {
                queue.add(superclass);
            }
        }

        return annotatedMethods;
    }
}
