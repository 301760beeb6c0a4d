/*
 * Keeps each user's subsidy records for the current day as a Redis list of JSON QueryRecord
 * strings. addRecord pushes to the head, getRecord picks a random entry whose subsidy is below an
 * order amount, and deleteUserRecord removes one entry with a matching subsidy amount. All three
 * reach the list through the same user-and-day key.
 */
package com.syvador.corpCode.helper;

import com.alibaba.fastjson.JSON;
import com.syvador.corpCode.model.vo.QueryRecord;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * UserMoneyRecordTracker 记录用户每天的补贴金额列表
 */
@Component
public class UserMoneyRecordTracker {

    private static final String PREFIX = "user_day_money_record:";

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());

    @Resource
    private RedisTemplate<String, String> redisTemplate;

    public void addRecord(String userId, BigDecimal subsidyMoney, Long subsidyId) {
        String key = generateKey(userId, new Date());
        QueryRecord queryRecord = new QueryRecord();
        queryRecord.setSubsidyMoney(subsidyMoney);
        queryRecord.setSubsidyId(subsidyId);
        queryRecord.setQueryDate(new Date());
        redisTemplate.opsForList().leftPush(key, JSON.toJSONString(queryRecord));
        // The 24-hour expiry is set again on every push, so the list lives 24 hours past its
        // latest addition.
        redisTemplate.expire(key, 24L, TimeUnit.HOURS);
    }

    public void deleteUserRecord(String userId, Date currentDate,BigDecimal subsidyMoney) {
        String key = generateKey(userId, currentDate);

        List<String> data = redisTemplate.opsForList().range(key, 0L, -1L);
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (String s : data) {
            QueryRecord queryRecord = JSON.parseObject(s, QueryRecord.class);
            // Amounts match by compareTo, so 5.0 and 5.00 are equal. The list is scanned from the
            // head, newest first, and only the first match is removed; count 1 deletes one copy of
            // that exact JSON string.
            if (queryRecord.getSubsidyMoney().compareTo(subsidyMoney) ==0) {
                redisTemplate.opsForList().remove(key,1L,s);
               return;
            }
        }
    }

    public QueryRecord getRecord(String userId, BigDecimal orderMoney) {
        String key = generateKey(userId, new Date());
        List<String> data = redisTemplate.opsForList().range(key, 0L, -1L);
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        // Shuffling the fetched copy, not the Redis list, makes the pick random. The subsidy must
        // be strictly below orderMoney: records of 3 and 8 against an order of 5 return the 3
        // record, and against 3 return null.
        Collections.shuffle(data);
        for (String s : data) {
            QueryRecord queryRecord = JSON.parseObject(s, QueryRecord.class);
            if (queryRecord.getSubsidyMoney().compareTo(orderMoney) < 0) {
                return queryRecord;
            }
        }
        return null;
    }

    private String generateKey(String userId, Date date) {
        return PREFIX + userId + ":" + DATE_FORMATTER.format(date.toInstant());
    }
}
