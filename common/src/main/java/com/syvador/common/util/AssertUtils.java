/*
 * Guards arguments by throwing AssertException with the caller's message when a string is blank, a
 * collection is null or empty, or an object is null.
 */
package com.syvador.common.util;

import com.syvador.common.exception.AssertException;

import java.util.Collection;

/**
 * 参数断言, 不满足时抛出{@link AssertException}
 */
public class AssertUtils {

    public static void notBlank(String str, String message) {
        // Strings holding only whitespace fail too, because isBlank trims first.
        if (StringUtils.isBlank(str)) {
            throw new AssertException(message);
        }
    }

    public static void notEmpty(Collection<?> collection, String message) {
        if (CollectionUtils.isEmpty(collection)) {
            throw new AssertException(message);
        }
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new AssertException(message);
        }
    }
}
