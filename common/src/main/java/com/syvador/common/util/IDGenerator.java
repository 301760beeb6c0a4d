/*
 * Produces increasing long ids under one class lock by combining the milliseconds since EPOCH with
 * a sequence number within each millisecond.
 */
package com.syvador.common.util;

/**
 * 唯一id生成: 毫秒时间戳左移22位, 低12位为同一毫秒内的序号
 */
public class IDGenerator {

    /** 起始时间 2020-01-01 00:00:00 UTC */
    private static final long EPOCH = 1577836800000L;

    private static final long SEQUENCE_MASK = (1L << 12) - 1;

    private static long lastTimestamp = -1L;

    private static long sequence = 0L;

    public static synchronized Long getId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp <= lastTimestamp) {
            // 同一毫秒(或时钟回拨)时沿用上次时间戳递增序号, 序号用尽则进入下一毫秒
            timestamp = lastTimestamp;
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                timestamp++;
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Example: 5 ms after EPOCH with sequence 3 gives (5 << 22) | 3 = 20971523; bits 12 to 21
        // are always zero.
        return ((timestamp - EPOCH) << 22) | sequence;
    }
}
