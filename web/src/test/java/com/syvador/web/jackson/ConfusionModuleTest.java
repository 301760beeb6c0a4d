/*
 * Writes and reads a Lombok bean through a mapper prepared by ConfusionModule.registerModule, to
 * pin how that module names properties and writes nulls. A new Staff has every field null, so its
 * output shows each property's null default. Reading checks that upper-camel-case names are
 * accepted and that an unknown property does not fail.
 */
package com.syvador.web.jackson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

import lombok.Data;

class ConfusionModuleTest {

    @Data
    public static class Staff {
        private String userName;
        private Boolean active;
        private List<String> deptNames;
        private Long deptCount;
    }

    private final ObjectMapper mapper = ConfusionModule.registerModule(new ObjectMapper());

    @Test
    void nullsAreWrittenAsFastjsonDefaultsWithUpperCamelCaseNames() throws Exception {
        // Parsing the written text back into a tree lets the asserts check JSON token types, such
        // as boolean or array, not just string text.
        JsonNode json = mapper.readTree(mapper.writeValueAsString(new Staff()));
        assertEquals("", json.get("UserName").asText());
        assertTrue(json.get("Active").isBoolean() && !json.get("Active").asBoolean());
        assertTrue(json.get("DeptNames").isArray() && json.get("DeptNames").isEmpty());
        // numbers are not covered by the module's features
        assertTrue(json.get("DeptCount").isNull());
    }

    @Test
    void readsUpperCamelCaseNamesAndIgnoresUnknownProperties() throws Exception {
        // "Unknown" has no matching field, and Jackson's default settings would throw on it, so
        // success shows the module turns that check off.
        Staff staff = mapper.readValue("{\"UserName\":\"Li\",\"Active\":true,\"Unknown\":1}", Staff.class);
        assertEquals("Li", staff.getUserName());
        assertEquals(Boolean.TRUE, staff.getActive());
    }
}
