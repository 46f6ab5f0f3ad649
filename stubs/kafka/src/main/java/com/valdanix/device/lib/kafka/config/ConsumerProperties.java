package com.valdanix.device.lib.kafka.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's consumer group settings, bound from "kafka.consumer" in
 * application.yml.
 */
@Component
@ConfigurationProperties(prefix = "kafka.consumer")
public class ConsumerProperties {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
