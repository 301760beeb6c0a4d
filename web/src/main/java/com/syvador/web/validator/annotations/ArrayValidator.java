/*
 * Checks that a String array's length lies within the annotation's inclusive minSize and maxSize
 * bounds.
 */
package com.syvador.web.validator.annotations;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ArrayValidator implements ConstraintValidator<ArrayLength,String[]> {

	private int minSize ;
	private int maxSize ;
	@Override
	public void initialize(ArrayLength array) {
		this.minSize = array.minSize() ;
		this.maxSize = array.maxSize() ;
	}

	@Override
	public boolean isValid(String[] array, ConstraintValidatorContext constraintValidatorContext) {
		// A null array passes only when minSize is zero. With minSize 1 it fails.
		if( array == null && this.minSize == 0 ){
			return true ;
		}
		if( array == null ){
			return false ;
		}
		// With bounds 1 and 3, lengths 1 to 3 pass, while an empty array fails.
		if( this.minSize <= array.length && array.length <= this.maxSize  ){
			return true ;
		}
		return false ;
	}

}
