/*
 * Boots the Spring application, scanning components under the service package and JPA entities and
 * repositories in their own subpackages, with annotation-driven transactions and service-discovery
 * client registration enabled.
 */
package com.dortedex.module.service;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication(scanBasePackages = { "com.dortedex.module.service" })
@EntityScan(basePackages = { "com.dortedex.module.service.entity" })
@EnableJpaRepositories(basePackages = { "com.dortedex.module.service.repository" })
@EnableTransactionManagement
@EnableDiscoveryClient
public class EngageProModuleServiceApplication {

    public static void main(String[] args) {
        // Passing the command-line arguments lets Spring Boot apply them as property overrides at
        // startup.
        SpringApplication.run(EngageProModuleServiceApplication.class, args);
    }
}
