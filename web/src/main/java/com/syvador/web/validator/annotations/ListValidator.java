/*
 * Checks that a List's size lies within the inclusive minSize and maxSize bounds read from the
 * ListLength annotation.
 */
package com.syvador.web.validator.annotations;

import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.collections.CollectionUtils;

public class ListValidator implements ConstraintValidator<ListLength, List> {

    private int minSize;
    private int maxSize;

    @Override
    public void initialize(ListLength array) {
        this.minSize = array.minSize();
        this.maxSize = array.maxSize();
    }

    @Override
    public boolean isValid(List array, ConstraintValidatorContext constraintValidatorContext) {

        // Null and empty lists are handled alike. They pass only when minSize is zero or negative,
        // whatever maxSize is.
        if (CollectionUtils.isEmpty(array)) {
            return this.minSize <= 0;
        }
        // With bounds 2 and 5, a list of 5 passes and a list of 6 fails.
        return this.minSize <= array.size() && array.size() <= this.maxSize;
    }
}
