package com.syvador.cache;

import com.google.common.util.concurrent.RateLimiter;
import com.syvador.common.cache.ExpiryMap;

import java.util.concurrent.TimeUnit;

public class RateLimiterClient {

  private static RateLimiter rateLimiter;
  private static final ExpiryMap<String, RateLimiter> RATE_LIMITER = new ExpiryMap<>();

  private static final long DEFAULT_TTL = 1L;
  private static final long DEFAULT_NO_TTL = -1L;
  private static final int DEFAULT_PERMITS_NUM = 1;

  //默认的RateLimiter在当前应用中的存活时间
  private static final int CACHE_EXPIRY_TIME = 60;

  /**
   * 基于Guava RateLimiter
   * 返回true代表获取token成功，可执行后续逻辑
   *
   * @param key      缓存Key
   * @param limitNum 流量控制数（单位：秒）
   * @return true:获取Token成功 / false:获取Token失败
   */
  public static boolean tryAcquire(String key, double limitNum) {
    // By default this waits up to 1 second for a token.
    return tryAcquire(key, limitNum, DEFAULT_TTL);
  }

  /**
   * 基于Guava RateLimiter
   * 返回true代表获取token成功，可执行后续逻辑
   *
   * @param key      缓存Key
   * @param limitNum 流量控制数
   * @param ttl      获取令牌等待时长（单位：秒）
   * @return true:获取Token成功 / false:获取Token失败
   */
  public static boolean tryAcquire(String key, double limitNum, long ttl) {
    return tryAcquire(key, limitNum, ttl, TimeUnit.SECONDS);
  }

  /**
   * 基于Guava RateLimiter
   * 返回true代表获取token成功，可执行后续逻辑
   *
   * @param key      缓存Key
   * @param limitNum 流量控制数(单位:秒)
   * @param ttl      获取令牌等待时长，小于0时不等待
   * @param timeUnit 获取令牌等待时长的单位
   * @return true:获取Token成功 / false:获取Token失败
   */
  public synchronized static boolean tryAcquire(String key, double limitNum, long ttl, TimeUnit timeUnit) {
    // The lock keeps lookup and creation for a key together, because the static rateLimiter field
    // is shared by all calls. A key that already exists keeps its first rate, and a new limitNum
    // is ignored until the entry expires.
    if (RATE_LIMITER.containsKey(key)) {
      rateLimiter = RATE_LIMITER.get(key);
    } else {
      System.err.println("key = " + key);
      rateLimiter = RateLimiter.create(limitNum);
      // After CACHE_EXPIRY_TIME passes, the next call creates a new limiter at whatever rate it is
      // given.
      RATE_LIMITER.put(key, rateLimiter, CACHE_EXPIRY_TIME * 1000L);
    }
    // A negative ttl tries once without waiting.
    if (ttl < 0) {
      return rateLimiter.tryAcquire();
    }
    return rateLimiter.tryAcquire(DEFAULT_PERMITS_NUM, ttl, timeUnit);
  }

}
