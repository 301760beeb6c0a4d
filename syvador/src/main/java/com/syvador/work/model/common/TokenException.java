/*
 * Unchecked, so it passes through methods that have no throws clause.
 */
package com.syvador.work.model.common;

/**
 * 登录令牌无效
 */
public class TokenException extends RuntimeException {

    public TokenException(String message) {
        super(message);
    }
}
