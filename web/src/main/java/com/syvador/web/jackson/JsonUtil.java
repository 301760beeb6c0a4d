/*
 * Turns objects into JSON text with one ObjectMapper built here with no module registered, so it
 * uses Jackson's default naming and writes nulls as null.
 */
package com.syvador.web.jackson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson序列化工具
 */
public class JsonUtil {

    private static final Logger log = LoggerFactory.getLogger(JsonUtil.class);

    /**
     * A configured ObjectMapper is thread-safe, so this one static instance serves all callers.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * 对象转json字符串, 失败时返回null
     */
    public static String obj2String(Object obj) {
        try {
            return OBJECT_MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            // The error is only logged at warn level, and callers get null, which they must check.
            log.warn("obj2String error", e);
            return null;
        }
    }
}
