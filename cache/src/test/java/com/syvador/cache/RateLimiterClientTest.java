/*
 * Exercises the static rate limiters with real sleeps. Each key gets its own limiter on first use,
 * and later calls with that key reuse it whatever rate they pass. Every test uses distinct keys,
 * so permits taken in one test cannot affect another.
 */
package com.syvador.cache;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RateLimiterClientTest {

    @Test
    void secondCallInsideTheLimitIsRefused() throws Exception {
        // 0.5 permits per second: after the first permit the next one is due 2 s later.
        assertTrue(RateLimiterClient.tryAcquire("limit-a", 0.5, -1));
        Thread.sleep(100);
        assertFalse(RateLimiterClient.tryAcquire("limit-a", 0.5, -1));
    }

    @Test
    void existingKeyKeepsItsFirstRate() throws Exception {
        assertTrue(RateLimiterClient.tryAcquire("limit-b", 0.5, -1));
        Thread.sleep(100);
        // Asking for 1000 permits per second still fails, which shows that the limiter created for
        // limit-b at 0.5 is kept.
        assertFalse(RateLimiterClient.tryAcquire("limit-b", 1000, -1));
        // another key has its own limiter
        assertTrue(RateLimiterClient.tryAcquire("limit-c", 0.5, -1));
    }

    @Test
    void waitsUpToTheDefaultSecondForAToken() {
        // 5 permits per second: the second permit is due 200 ms later, inside the 1 s wait.
        assertTrue(RateLimiterClient.tryAcquire("limit-d", 5));
        assertTrue(RateLimiterClient.tryAcquire("limit-d", 5));
    }

    @Test
    void client2AllowsOneCallPerTenSecondsWhateverTheLimit() {
        assertTrue(RateLimiterClient2.tryAcquire("limit2-a", 100));
        // Refused even though the rate allows 100 per second, because this client grants one call
        // per key per ten seconds.
        assertFalse(RateLimiterClient2.tryAcquire("limit2-a", 100));
        assertTrue(RateLimiterClient2.tryAcquire("limit2-b", 100));
    }
}
