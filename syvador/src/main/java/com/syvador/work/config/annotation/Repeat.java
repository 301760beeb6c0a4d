/*
 * Marks handler methods for which UrlInterceptor, in the pro profile only, demands a one-time
 * repeat value kept in Redis per user and token.
 */
package com.syvador.work.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止重复提交.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Repeat {
    boolean save() default false;
    boolean remove() default false;
}
