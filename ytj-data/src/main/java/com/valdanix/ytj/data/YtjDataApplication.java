package com.valdanix.ytj.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

/**
 * Scans the whole com.valdanix package so shared beans outside this module are registered too.
 */
@EnableEurekaClient
@SpringBootApplication(scanBasePackages = "com.valdanix")
public class YtjDataApplication {

	public static void main(String[] args) {
		SpringApplication.run(YtjDataApplication.class, args);
	}
	
	
}
