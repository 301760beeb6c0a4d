/*
 * Wraps StringRedisTemplate so callers read and write Redis strings by key, with optional expiry
 * in seconds or hours, atomic increment and write-if-absent.
 */
package com.syvador.work.util;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 字符串读写
 */
@Component
public class RedisUtil {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    public String get(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }

    public void set(String key, String value) {
        stringRedisTemplate.opsForValue().set(key, value);
    }

    /**
     * @param seconds 过期时间（秒）
     */
    public void set(String key, String value, int seconds) {
        stringRedisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    /**
     * 不存在时写入，值与过期时间（秒）一并设置
     */
    public boolean setIfAbsent(String key, String value, long seconds) {
        // The template's Boolean may be null; Boolean.TRUE.equals turns both null and false into
        // false, so true means this call wrote the key.
        return Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(key, value, seconds, TimeUnit.SECONDS));
    }

    public void del(String key) {
        stringRedisTemplate.delete(key);
    }

    /**
     * 读取 incr 累加的值
     */
    public String getIncr(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }

    public Long incr(String key, long delta) {
        // Returns the value after adding delta, and a missing key counts from 0, so incr("k", 5)
        // on a new key gives 5 and stores "5", which getIncr then reads.
        return stringRedisTemplate.opsForValue().increment(key, delta);
    }

    public void expireHour(String key, long hours) {
        stringRedisTemplate.expire(key, hours, TimeUnit.HOURS);
    }
}
