/*
 * One operation that takes no argument and returns no result.
 */
package com.syvador.work.service;

public interface TestService {

    void test();
}
