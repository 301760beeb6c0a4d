/*
 * Implements CachePersist over an in-process ExpiryMap and stores every value as a string: put
 * serializes the object, and get returns that string or parses it back into the requested class.
 */
package com.syvador.cache.redis;

import com.syvador.common.cache.ExpiryMap;
import com.syvador.common.util.JSONUtils;
import com.syvador.common.util.StringUtils;

public class MemoryPersist implements CachePersist{

  private ExpiryMap<String, Object> expiryMap = ExpiryMap.getInstance();

  @Override
  public String get(String key) {
    Object o = expiryMap.get(key);
    if (null == o) {
      return null;
    }
    return o.toString();
  }

  @Override
  public <T> T get(String key, Class<T> clazz) {
    String value = get(key);
    return fromJson(value, clazz);
  }

  @Override
  public void put(String key, Object object, long expires) {
    // The expiry is multiplied by 1000 before it is stored, so DEFAULT_EXPIRES of 86400 is passed
    // on as 86400000.
    expiryMap.put(key, toJson(object), expires * 1000L);
  }

  private String toJson(Object value) {
    // Boxed numbers, booleans and strings are kept as plain text, so the String abc is stored as
    // abc rather than as a quoted JSON string.
    if (value instanceof Integer || value instanceof Long || value instanceof Float ||
        value instanceof Double || (value instanceof Boolean) || value instanceof String) {
      return String.valueOf(value);
    }
    return JSONUtils.object2JSON(value);
  }

  private <T> T fromJson(String json, Class<T> clazz) {
    // A missing or blank value returns null instead of reaching the JSON parser.
    if (StringUtils.isBlank(json)) {
      return null;
    }
    return JSONUtils.getObj(json, clazz);
  }

  private <T> T objectFromJson(Object o, Class<T> clazz) {
    return fromJson(toJson(o), clazz);
  }

}
