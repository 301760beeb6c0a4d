/*
 * Unchecked exception that DingAssertUtils throws, carrying the given message.
 */
package com.syvador.common.exception;

/**
 * 钉钉接口调用异常
 */
public class DingTalkException extends RuntimeException {

    public DingTalkException(String message) {
        super(message);
    }
}
