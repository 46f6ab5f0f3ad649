package com.valdanix.das;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's DAS settings, bound from "das" in application.yml: this node's id and
 * the TCP port the terminals connect to.
 */
@Component
@ConfigurationProperties(prefix = "das")
public class DasConfig {

    private String dasNodeId;
    private int port;

    public String getDasNodeId() {
        return dasNodeId;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
