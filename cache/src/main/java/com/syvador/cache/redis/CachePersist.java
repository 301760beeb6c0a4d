/*
 * Contract for a string-keyed cache store where each write carries its own expiry.
 */
package com.syvador.cache.redis;

public interface CachePersist {

    long DEFAULT_EXPIRES = 86400L;
    long NOT_EXPIRES = -1L;

    String get(String key);

    <T> T get(String key, Class<T> clazz);

    void put(String key, Object object, long expires);
}
