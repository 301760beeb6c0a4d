/*
 * Unchecked exception that AssertUtils throws when an argument check fails.
 */
package com.syvador.common.exception;

/**
 * 断言失败异常
 */
public class AssertException extends RuntimeException {

    public AssertException(String message) {
        super(message);
    }
}
