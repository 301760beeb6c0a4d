/*
 * Pins the format of ParamErrorsUtils.getErrorsString: each FieldError's default message, in list
 * order, joined by one space with none at either end, and an empty string, not null, for an empty
 * list.
 */
package com.syvador.web.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.validation.FieldError;

class ParamErrorsUtilsTest {

    @Test
    void messagesAreJoinedWithOneSpace() {
        FieldError name = new FieldError("param", "name", "name must not be blank");
        FieldError ids = new FieldError("param", "ids", "ids too long");
        assertEquals("name must not be blank ids too long", ParamErrorsUtils.getErrorsString(Arrays.asList(name, ids)));
        assertEquals("", ParamErrorsUtils.getErrorsString(Collections.emptyList()));
    }
}
