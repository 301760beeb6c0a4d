/*
 * Holds one process-wide CachePersist in a static field that starts as a MemoryPersist; every
 * constructor call, including both factory methods, overwrites it, and getCachePersist returns
 * whichever store was set last.
 */
package com.syvador.cache.redis;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 缓存策略: 每次构造都会替换全局的持久化实现，以最后一次设置为准
 */
public class CacheStrategy {

  private static String applicationName;
  private static CachePersist persist = new MemoryPersist();

  public CacheStrategy(CachePersist persist) {
    CacheStrategy.persist = persist;
  }

  public CacheStrategy(StringRedisTemplate redisTemplate) {
    // A null template leaves the current store in place instead of replacing it.
    if (redisTemplate != null) {
      CacheStrategy.persist = new RedisPersist(redisTemplate);
    }
  }

  public static CacheStrategy redisCacheStrategy(StringRedisTemplate redisTemplate) {
    return new CacheStrategy(redisTemplate);
  }

  public static CacheStrategy defaultCacheStrategy() {
    return new CacheStrategy(new MemoryPersist());
  }

  public static CachePersist getCachePersist() {
    return persist;
  }
}
