/*
 * Throttles API calls per second at two levels: each access token and URL pair, and each URL
 * across all tokens. tryLock holds a global lock while isvRestriction takes one permit from each
 * key's RateLimiter, kept in a shared expiring cache, and turns any failure into a
 * DingTalkException.
 */
package com.syvador.dingtalk.common.util;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.RateLimiter;
import com.syvador.common.exception.DingTalkException;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接口调用限流，每个限流键对应一个RateLimiter，缓存写入1分钟后过期
 */
public class RequestLimitUtils {

    private static final Logger log = LoggerFactory.getLogger(RequestLimitUtils.class);

    /**
     * Entries expire after write, not after access, so a key's limiter is dropped one minute after
     * creation even while in use, and the next call for that key builds a fresh one.
     */
    private static Cache<String, RateLimiter> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build();

    private static double CC_PERMITS = 16.0;

    private static double ISV_PERMITS = 32.0;

    private static final int DEFAULT_PERMITS_NUM = 1;

    private static final long DEFAULT_TTL = 1L;

    private static final Object MUTEX = new Object();

    /**
     * 按两个维度限流：1、accessToken加url 2、url
     */
    public static void tryLock(String accessToken, String url) {
        // This lock serializes every caller, so while one thread waits for a permit, all other
        // callers wait here too.
        synchronized (MUTEX) {
            // The key is plain concatenation; for example, token "abc" and url "/user/get" give
            // "abc/user/get".
            String cacheKey = accessToken + url;
            /**
             * accessToken加url维度限流
             */
            isvRestriction(cacheKey, CC_PERMITS);
            /**
             * url维度限流
             */
            isvRestriction(url, ISV_PERMITS);
        }
    }

    /**
     * 阻塞直到获取到令牌，每次等待最多1秒，失败后休眠1秒再重试
     */
    private static void isvRestriction(String cacheKey, double permits) {
        try {
            // The limiter is only created when the key is missing, at the given rate per second,
            // such as 16 for a token and URL key.
            RateLimiter rateLimiter = cache.get(cacheKey, () -> RateLimiter.create(permits));
            do {
                if (rateLimiter.tryAcquire(DEFAULT_TTL, TimeUnit.SECONDS)) {
                    return;
                }
                Thread.sleep(1000L);
                log.info("[api-每秒限制]调用接口每秒超过限制次数({}),cacheKey:{}",permits,cacheKey);
            } while (true);
        } catch (Exception e) {
            // Any exception, including interruption during the sleep, ends the wait without a
            // permit, so the call is stopped here and the interrupt is kept for the caller.
            log.error("sleep exception:", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new DingTalkException("[api-每秒限制]未获取到调用令牌:" + e.getMessage());
        }
    }
}
