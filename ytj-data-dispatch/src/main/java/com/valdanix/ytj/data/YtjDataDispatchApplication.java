package com.valdanix.ytj.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

/**
 * Scans all of com.valdanix so that beans from the shared com.valdanix libraries are registered as
 * well.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix"})
@EnableDiscoveryClient
public class YtjDataDispatchApplication {
	public static void main(String[] args) {
		SpringApplication.run(YtjDataDispatchApplication.class, args);
	}
}
