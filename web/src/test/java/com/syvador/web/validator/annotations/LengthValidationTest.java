/*
 * Runs the standard Bean Validation validator over a plain Param whose three fields carry
 * ArrayLength and ListLength, and compares the set of violation messages, so each field's own
 * message shows which bound failed.
 */
package com.syvador.web.validator.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class LengthValidationTest {

    static class Param {
        @ArrayLength(minSize = 1, maxSize = 2, message = "ids 1-2")
        String[] ids;
        @ListLength(minSize = 1, maxSize = 2, message = "names 1-2")
        List<String> names;
        @ListLength(maxSize = 1, message = "tags 0-1")
        List<String> tags;

        Param(String[] ids, List<String> names, List<String> tags) {
            this.ids = ids;
            this.names = names;
            this.tags = tags;
        }
    }

    /**
     * The default factory finds ArrayValidator and ListValidator through their Constraint
     * annotations, so no Spring context is needed.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Collected into a set, so violation order does not matter and equal messages merge.
     */
    private Set<String> messages(Param param) {
        return validator.validate(param).stream().map(ConstraintViolation::getMessage).collect(Collectors.toSet());
    }

    @Test
    void lengthsInsideTheBoundsPass() {
        // One id and two names sit exactly on the bounds, and null tags raise nothing under
        // minSize 0.
        assertEquals(Collections.emptySet(), messages(new Param(new String[]{"a"}, Arrays.asList("a", "b"), null)));
    }

    @Test
    void tooLongOrMissingWhenRequiredIsRefused() {
        // Three ids exceed 2, an empty names list is under 1, and two tags exceed 1, so every
        // field fails.
        assertEquals(Set.of("ids 1-2", "names 1-2", "tags 0-1"),
                messages(new Param(new String[]{"a", "b", "c"}, Collections.emptyList(), Arrays.asList("x", "y"))));
        // Null ids and names are refused under minSize 1, while an empty tags list meets minSize
        // 0.
        assertEquals(Set.of("ids 1-2", "names 1-2"), messages(new Param(null, null, Collections.emptyList())));
    }
}
