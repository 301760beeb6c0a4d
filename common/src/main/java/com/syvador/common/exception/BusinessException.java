/*
 * Unchecked exception for business rule failures, with or without a message.
 */
package com.syvador.common.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {

    public BusinessException() {
        super();
    }

    public BusinessException(String message) {
        super(message);
    }
}
