package com.syvador.dingtalk.contacts;

import org.springframework.boot.autoconfigure.SpringBootApplication;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * Test-only boot configuration: the contacts beans and mappers on the master database.
 */
@SpringBootApplication
@MapperScan("com.syvador.dingtalk.contacts.dao")
public class ContactsTestApplication {
}
