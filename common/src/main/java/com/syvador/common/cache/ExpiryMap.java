/*
 * Keeps values with a deadline per entry in a concurrent map. put stamps each value with the
 * current time plus the given milliseconds. get treats an entry at or past that deadline as absent
 * and removes it lazily, so entries that are never read again stay in the map. containsKey goes
 * through get, so expired keys count as absent.
 */
package com.syvador.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带过期时间的Map, 过期时间单位为毫秒, 过期的键在读取时移除
 */
public class ExpiryMap<K, V> {

    /**
     * A single untyped instance is shared by every caller of getInstance, and the cast is
     * unchecked, so callers must agree on the key and value types.
     */
    private static final ExpiryMap<?, ?> INSTANCE = new ExpiryMap<>();

    private final Map<K, Entry<V>> map = new ConcurrentHashMap<>();

    /**
     * 全局共享实例
     */
    @SuppressWarnings("unchecked")
    public static <K, V> ExpiryMap<K, V> getInstance() {
        return (ExpiryMap<K, V>) INSTANCE;
    }

    /**
     * @param expiry 存活时间(毫秒)
     */
    public void put(K key, V value, long expiry) {
        map.put(key, new Entry<>(value, System.currentTimeMillis() + expiry));
    }

    public boolean containsKey(K key) {
        return get(key) != null;
    }

    public V get(K key) {
        Entry<V> entry = map.get(key);
        if (entry == null) {
            return null;
        }
        // An expiry of 0 or less expires the entry on its first read, because expireAt <= now
        // already holds.
        if (entry.expireAt <= System.currentTimeMillis()) {
            // The two-argument remove deletes only this exact entry, so a newer value that another
            // thread put meanwhile is kept.
            map.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    private static class Entry<V> {
        private final V value;
        private final long expireAt;

        private Entry(V value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }
}
