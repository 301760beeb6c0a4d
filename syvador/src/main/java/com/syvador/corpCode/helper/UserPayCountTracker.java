/*
 * Tracks how many pay subsidies a user has had each day, using Redis counters under the
 * user_day_pay_subsidy prefix. It checks them against the limit in the max_count key, which
 * UserCountTracker reads too.
 */
package com.syvador.corpCode.helper;

import com.syvador.work.util.RedisUtil;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * UserPayCountTracker
 */
@Component
public class UserPayCountTracker {


    private static final String PREFIX = "user_day_pay_subsidy:";

    private static final String MAX_COUNT = "max_count";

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
        // A missing limit falls back to 2 and a missing counter to 0, so two recorded pays in one
        // day reach the limit.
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
        // expireHour is called with 24 after every increment, not only when the key is first
        // created.
        redisUtil.incr(key, 1L);
        redisUtil.expireHour(key, 24L);
    }

}
