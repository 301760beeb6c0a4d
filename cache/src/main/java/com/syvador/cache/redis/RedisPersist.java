/*
 * Stores cache values in Redis as text with an expiry counted in seconds. put turns the object
 * into text first. get returns the raw string, and the typed get parses it back with fastjson.
 */
package com.syvador.cache.redis;

import com.syvador.common.util.JSONUtils;
import com.syvador.common.util.StringUtils;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Redis持久化: 值以与MemoryPersist相同的文本形式存入, expires单位为秒
 */
public class RedisPersist implements CachePersist {

  private final StringRedisTemplate redisTemplate;

  public RedisPersist(StringRedisTemplate redisTemplate) {
    this.redisTemplate = redisTemplate;
  }

  @Override
  public String get(String key) {
    return redisTemplate.opsForValue().get(key);
  }

  @Override
  public <T> T get(String key, Class<T> clazz) {
    String value = get(key);
    // A missing key reads as null, which isBlank also catches, so absent and blank entries both
    // give null instead of reaching the parser.
    if (StringUtils.isBlank(value)) {
      return null;
    }
    return JSONUtils.getObj(value, clazz);
  }

  @Override
  public void put(String key, Object object, long expires) {
    redisTemplate.opsForValue().set(key, toJson(object), expires, TimeUnit.SECONDS);
  }

  private String toJson(Object value) {
    // Boxed primitives and Strings are stored as plain text, as MemoryPersist does.
    if (value instanceof Integer || value instanceof Long || value instanceof Float ||
        value instanceof Double || (value instanceof Boolean) || value instanceof String) {
      // String.valueOf keeps a String unquoted, so get(key) returns "abc" exactly as it was put.
      return String.valueOf(value);
    }
    return JSONUtils.object2JSON(value);
  }
}
