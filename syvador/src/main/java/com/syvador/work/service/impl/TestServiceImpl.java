/*
 * Logs the fixed message "test" at info level each time test is called and does nothing else.
 */
package com.syvador.work.service.impl;

import com.syvador.work.service.TestService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TestServiceImpl implements TestService {

    private static final Logger log = LoggerFactory.getLogger(TestServiceImpl.class);

    @Override
    public void test() {
        log.info("test");
    }
}
