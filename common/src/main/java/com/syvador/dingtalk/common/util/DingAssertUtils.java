/*
 * Null check that fails with DingTalkException, so DingTalk failures stay distinct from
 * AssertException ones.
 */
package com.syvador.dingtalk.common.util;

import com.syvador.common.exception.DingTalkException;

/**
 * 钉钉相关断言, 不满足时抛出{@link DingTalkException}
 */
public class DingAssertUtils {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new DingTalkException(message);
        }
    }
}
