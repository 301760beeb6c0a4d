/*
 * Starts the Spring Boot application with caching, transaction management, async execution,
 * scheduling and configuration-property scanning turned on, scans components under com.syvador,
 * and registers tk.mybatis mapper interfaces only from the four listed DAO and mapper packages.
 */
package com.syvador;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * @Description: 启动类
 */
@SpringBootApplication
@EnableCaching
@EnableTransactionManagement
@ConfigurationPropertiesScan
@EnableAsync
@EnableScheduling
@ComponentScan("com.syvador")
@MapperScan({"com.syvador.dingtalk.contacts.dao", "com.syvador.dingtalk.dps.dao",
        "com.syvador.corpCode.persistence.mapper", "com.syvador.work.persistence.mapper"})
public class WorkApplication {

    // Passes the command-line arguments to SpringApplication.run, which builds the context from
    // this class's annotations; a mapper placed outside the listed packages is not picked up.
    public static void main(String[] args) {
        SpringApplication.run(WorkApplication.class, args);
    }
}
