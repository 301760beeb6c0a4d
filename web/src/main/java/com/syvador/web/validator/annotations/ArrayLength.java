/*
 * Bean Validation constraint on array length, whose check lives in ArrayValidator; the annotation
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
 * 校验String[]长度在[minSize, maxSize]之间, 由{@link ArrayValidator}实现
 */
@Documented
@Constraint(validatedBy = ArrayValidator.class)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ArrayLength {

	String message() default "数组长度不合法";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	// With the defaults of 0 and Integer.MAX_VALUE the bounds do not restrict length, and
	// LengthValidationTest shows a null array is refused once minSize is 1.
	int minSize() default 0;

	int maxSize() default Integer.MAX_VALUE;
}
