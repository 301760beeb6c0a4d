/*
 * Joins the default messages of field validation errors into one string, separated by single
 * spaces.
 */
package com.syvador.web.validator;

import java.util.List;

import org.springframework.validation.FieldError;

public class ParamErrorsUtils {
	public static String getErrorsString(List<FieldError> fieldErrors) {
		StringBuffer errors = new StringBuffer();
		// size holds the last index, so messages a and b give "a b", and an empty list gives "".
		int size = fieldErrors.size() - 1;
		for (int i = 0; i <= size; i++) {
			FieldError fe = fieldErrors.get(i);
			errors.append(fe.getDefaultMessage());
			if (i != size) {
				errors.append(" ");
			}
		}
		return errors.toString();
	}
}
