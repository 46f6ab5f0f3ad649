/*
 * Starts the Spring application with this class as its configuration source and passes the
 * command-line arguments through.
 */
package com.valdanix.ytj.client;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class YtjClientApplication {
  public static void main(String[] args) {
    SpringApplication.run(YtjClientApplication.class, args);
  }
}
