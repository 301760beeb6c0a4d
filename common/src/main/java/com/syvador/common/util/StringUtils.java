/*
 * Null-tolerant string tests: empty means null or length zero, and blank also covers text made
 * only of whitespace.
 */
package com.syvador.common.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String str) {
        // trim strips characters up to U+0020, so tabs and newlines count as blank too.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
