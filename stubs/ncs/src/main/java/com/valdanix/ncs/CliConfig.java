package com.valdanix.ncs;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's client settings, bound from "cli" in application.yml.
 */
@Component
@ConfigurationProperties(prefix = "cli")
public class CliConfig {

    private String dasNodeId;

    public String getDasNodeId() {
        return dasNodeId;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }
}
