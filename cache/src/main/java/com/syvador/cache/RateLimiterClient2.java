package com.syvador.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.RateLimiter;

import java.util.concurrent.TimeUnit;

//每秒发放固定数量的token（每秒0.1个），每有人获取一次就会减少一个token
//尽可能稳定地控制请求的休眠时间，可以处理突然的流量。
public class RateLimiterClient2 {

  private static RateLimiter rateLimiter;
  /**
   * Each key gets its own limiter at 0.1 permits per second, which is one permit every 10 seconds.
   * The entry is dropped 10 seconds after it is loaded, and reads do not extend it. At most 1000
   * keys are kept.
   */
  private static LoadingCache<String, RateLimiter> ipRequestCaches = CacheBuilder.newBuilder()
      .maximumSize(1000)
      // 设置缓存在写入10秒后失效
      .expireAfterWrite(10, TimeUnit.SECONDS)
      .build(
          new CacheLoader<String, RateLimiter>() {

            @Override
            public RateLimiter load(String s) throws Exception {
              return RateLimiter.create(0.1);
            }
          }
      );

  private static final long DEFAULT_TTL = 1L;
  private static final long DEFAULT_NO_TTL = -1L;
  private static final int DEFAULT_PERMITS_NUM = 1;


  /**
   * 基于Guava RateLimiter
   * 返回true代表获取token成功，可执行后续逻辑
   *
   * @param key      缓存Key
   * @param limitNum 流量控制数（未使用，速率固定为每秒0.1个）
   * @return true:获取Token成功 / false:获取Token失败
   */
  public static boolean tryAcquire(String key, double limitNum) {
    // With the 1-second default wait, a call made within about 9 seconds of a success returns
    // false, because the next permit is due 10 seconds later.
    return tryAcquire(key, limitNum, DEFAULT_TTL);
  }

  /**
   * 基于Guava RateLimiter
   * 返回true代表获取token成功，可执行后续逻辑
   *
   * @param key      缓存Key
   * @param limitNum 流量控制数（未使用，速率固定为每秒0.1个）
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
   * @param limitNum 流量控制数（未使用，速率固定为每秒0.1个）
   * @param ttl      获取令牌等待时长，小于0时不等待
   * @param timeUnit 获取令牌等待时长的单位
   * @return true:获取Token成功 / false:获取Token失败
   */
  public synchronized static boolean tryAcquire(String key, double limitNum, long ttl, TimeUnit timeUnit) {
    try {
      // The first get for a key creates its limiter through the loader. The limitNum argument is
      // never read.
      RateLimiter rateLimiter = ipRequestCaches.get(key);
      if (ttl < 0) {
        return rateLimiter.tryAcquire();
      }
      return rateLimiter.tryAcquire(DEFAULT_PERMITS_NUM, ttl, timeUnit);
    } catch (Exception e) {
      return false;
    }
  }

  public static void main(String[] args) throws Exception {
    RateLimiter test = ipRequestCaches.get("test");
    System.out.println(test);
  }

}
