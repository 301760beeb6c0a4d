package com.syvador.dingtalk.dps;

import org.springframework.boot.autoconfigure.SpringBootApplication;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * Test-only boot configuration: the dps and contacts beans and mappers on the routed data source.
 */
@SpringBootApplication(scanBasePackages = "com.syvador.dingtalk")
@MapperScan({"com.syvador.dingtalk.dps.dao", "com.syvador.dingtalk.contacts.dao"})
public class DpsTestApplication {
}
