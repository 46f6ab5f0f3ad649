/*
 * Boots Spring, scanning the whole com.valdanix package tree, then fetches the Server component
 * and starts it.
 */
package com.valdanix.ytj.das;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan("com.valdanix")
public class YtjDasApplication {

	public static void main(String[] args) {
	    ApplicationContext ctx = SpringApplication.run(YtjDasApplication.class, args);
	    Server server = ctx.getBean(Server.class);
	    // Start runs only after SpringApplication.run returns, so the server bean is already fully
	    // wired.
	    server.start();
	}
}
