/*
 * Unwraps the program's JSON replies in the corpCode tests and waits for work done off the request
 * thread. data fails unless the status is 200, printing the body, and returns the "data" map.
 * await polls a read until it gives a non-null value.
 */
package com.syvador.corpCode.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.function.Supplier;

import org.springframework.http.ResponseEntity;

/**
 * Reading the program's answers in the corpCode job tests.
 */
final class Replies {

    private Replies() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(ResponseEntity<Map> response) {
        assertEquals(200, response.getStatusCodeValue(), String.valueOf(response.getBody()));
        return (Map<String, Object>) response.getBody().get("data");
    }

    /**
     * What a listener (run on the event thread pool) has stored or done, once it is there.
     */
    static <T> T await(Supplier<T> read) {
        // 50 tries 100 ms apart give up after about 5 seconds; callers turn a false condition into
        // null, as in x == 3 ? true : null.
        for (int i = 0; i < 50; i++) {
            T value = read.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("not there in time");
    }
}
