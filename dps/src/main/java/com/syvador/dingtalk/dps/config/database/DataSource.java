/*
 * Runtime-retained marker for methods that carries a data source name in its single attribute.
 */
package com.syvador.dingtalk.dps.config.database;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 动态增开的注解
 **/
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DataSource {
    /**
     * Empty string when no name is given.
     */
    String name() default "";
}
