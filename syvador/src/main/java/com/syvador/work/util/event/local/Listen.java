/*
 * Runtime-retained method marker, so the registry's reflective getAnnotation scan can find event
 * handler methods.
 */
package com.syvador.work.util.event.local;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Listen {
}
