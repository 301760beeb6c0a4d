/*
 * Helps build query URLs. getParams reflects an object's non-static, non-null fields into an
 * ordered map from name to value. appendUrl joins such a map onto a URL as raw key=value pairs.
 * urlEncoder encodes a value as UTF-8 when it needs that first.
 */
package com.syvador.common.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class UrlUtils {

    /**
     * UTF-8 URL编码
     */
    public static String urlEncoder(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 对象的非静态、非空字段(含父类字段)按声明顺序转为参数, 字段名即参数名, 值不做编码
     */
    public static Map<String, Object> getParams(Object object) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Walks from the concrete class up to, but not including, Object, so a subclass's own
        // fields come before the inherited ones.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // setAccessible lets private fields be read.
                field.setAccessible(true);
                try {
                    Object value = field.get(object);
                    if (value != null) {
                        // putIfAbsent keeps the subclass's value when a superclass declares a
                        // field with the same name.
                        params.putIfAbsent(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /**
     * 把参数以 ?k=v&k2=v2 拼在url后, 无参数时原样返回
     */
    public static String appendUrl(String url, Map<String, Object> params) {
        if (params.isEmpty()) {
            return url;
        }
        // Example: {a=1, b=x} appended to "/p" gives "/p?a=1&b=x"; the values are written with
        // String.valueOf and are not encoded.
        return url + "?" + params.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
    }
}
