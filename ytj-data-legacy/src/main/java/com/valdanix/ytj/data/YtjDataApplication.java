/*
 * Boots the Spring application, using this class, which carries the VortexApplication annotation,
 * as the primary configuration source.
 */
package com.valdanix.ytj.data;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class YtjDataApplication {

    public static void main(String[] args) {

        SpringApplication.run(YtjDataApplication.class, args);
    }
}
