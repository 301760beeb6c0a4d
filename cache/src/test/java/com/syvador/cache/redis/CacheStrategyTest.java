/*
 * Checks both persistence back ends that CacheStrategy hands out. The in-memory default must
 * return stored beans and text until their expiry in seconds passes. The Redis one must round-trip
 * a bean through JSON, keep strings as plain text and set a positive TTL no larger than requested.
 * The Redis test needs a server on the local default port.
 */
package com.syvador.cache.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

import lombok.Data;

class CacheStrategyTest {

    @Data
    public static class Token {
        private String accessToken;
        private Long agentId;
    }

    private static Token token() {
        Token token = new Token();
        token.setAccessToken("tok");
        token.setAgentId(1001L);
        return token;
    }

    @Test
    void memoryPersistKeepsValuesUntilTheyExpire() throws Exception {
        CachePersist persist = CacheStrategy.defaultCacheStrategy().getCachePersist();
        persist.put("cache-test:token", token(), 1);
        persist.put("cache-test:text", "abc", 60);

        // Lombok's equals compares fields, so a freshly built token equals the one parsed back.
        assertEquals(token(), persist.get("cache-test:token", Token.class));
        assertEquals("abc", persist.get("cache-test:text"));
        // Sleeping 1.1 s passes the token's 1 s expiry but not the text's 60 s, so only the token
        // should vanish.
        Thread.sleep(1100);
        assertNull(persist.get("cache-test:token"));
        assertNull(persist.get("cache-test:token", Token.class));
        assertEquals("abc", persist.get("cache-test:text"));
    }

    @Test
    void redisPersistStoresWithExpiryInSeconds() {
        LettuceConnectionFactory factory = new LettuceConnectionFactory("127.0.0.1", 6379);
        factory.afterPropertiesSet();
        StringRedisTemplate template = new StringRedisTemplate(factory);
        try {
            CachePersist persist = CacheStrategy.redisCacheStrategy(template).getCachePersist();
            assertTrue(persist instanceof RedisPersist);
            persist.put("cache-test:token", token(), 60);
            persist.put("cache-test:text", "abc", 60);

            assertEquals(token(), persist.get("cache-test:token", Token.class));
            // Reads through the template, not the persist, to confirm that the raw stored value is
            // the unquoted text.
            assertEquals("abc", template.opsForValue().get("cache-test:text"));
            long ttl = template.getExpire("cache-test:token");
            // getExpire reports seconds; a value from 1 to 60 shows that the expiry was applied in
            // seconds.
            assertTrue(ttl > 0 && ttl <= 60, "ttl " + ttl);
            // A missing key gives null rather than a parse error.
            assertNull(persist.get("cache-test:missing", Token.class));
        } finally {
            template.delete("cache-test:token");
            template.delete("cache-test:text");
            CacheStrategy.defaultCacheStrategy();
            factory.destroy();
        }
    }
}
