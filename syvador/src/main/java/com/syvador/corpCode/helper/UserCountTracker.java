/*
 * Counts per-user, per-day events in Redis and checks them against a daily limit. recordUserCount
 * increments a key built from the user id and the day. isReachedTimes compares that counter with
 * the value stored under max_count, which UserPayCountTracker also reads.
 */
package com.syvador.corpCode.helper;

import com.syvador.work.util.RedisUtil;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * UserCountTracker
 */
@Component
public class UserCountTracker {

    private static final Logger log = LoggerFactory.getLogger(UserCountTracker.class);

    private static final String PREFIX = "user_day_subsidy:";

    private static final String MAX_COUNT = "max_count";

    /**
     * Days are cut in the JVM default time zone, so a user's counter moves to a new key at local
     * midnight.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());

    @Resource
    private RedisUtil redisUtil;

    public void recordUserCount(String userId, Date currentDate) {
        String key = generateKey(userId, currentDate);
        incrementCount(key);
    }


    public boolean isReachedTimes(String userId, Date currentDate) {
        String key = generateKey(userId, currentDate);
        //get user day query count
        Object currentCountValue = redisUtil.getIncr(key);
        //get day max query num
        Object maxCountValue = redisUtil.getIncr(MAX_COUNT);
        // With no max_count value the limit is 2, and a missing counter counts as 0. A user with 2
        // recorded events has therefore reached the limit and gets true.
        long maxCount = 2;
        if (!Objects.isNull(maxCountValue)) {
            maxCount = Long.parseLong(String.valueOf(maxCountValue));
        }
        long currentCount = Objects.isNull(currentCountValue) ? 0 : Long.parseLong(currentCountValue.toString());

        return currentCount >= maxCount;
    }

    private String generateKey(String userId, Date date) {
        return PREFIX + userId + ":" + DATE_FORMATTER.format(date.toInstant());
    }

    private void incrementCount(String key) {
        redisUtil.incr(key, 1L);
        redisUtil.expireHour(key, 24L);
    }

}
