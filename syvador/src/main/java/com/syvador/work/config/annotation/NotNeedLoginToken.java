/*
 * Marks handlers whose login token AuthenticationInterceptor neither requires nor verifies, so it
 * sets no session user for them.
 */
package com.syvador.work.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不需要校验登录令牌.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNeedLoginToken {
    boolean required() default true;
}
