/*
 * Bean Validation constraint on List length, whose check lives in ListValidator; the annotation
 * only declares the bounds and the message, groups and payload attributes the Constraint mechanism
 * requires.
 */
package com.syvador.web.validator.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 校验List长度在[minSize, maxSize]之间, 由{@link ListValidator}实现
 */
@Documented
@Constraint(validatedBy = ListValidator.class)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ListLength {

	String message() default "集合长度不合法";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	// LengthValidationTest shows that with minSize 0 a null or empty list passes, while with
	// minSize 1 both null and empty are refused.
	int minSize() default 0;

	int maxSize() default Integer.MAX_VALUE;
}
