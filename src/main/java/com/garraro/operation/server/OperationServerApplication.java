/*
 * Spring Boot entry point. main starts the application context, whose component scan covers
 * com.garraro.operation.server and its subpackages.
 */
package com.garraro.operation.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OperationServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(OperationServerApplication.class, args);
    }
}
