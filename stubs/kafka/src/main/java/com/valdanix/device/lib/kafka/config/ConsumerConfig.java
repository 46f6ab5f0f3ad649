package com.valdanix.device.lib.kafka.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's consumer settings: the topics a program consumes and how many
 * consumers it opens, bound from "kafka.consumer" in application.yml.
 */
@Component
@ConfigurationProperties(prefix = "kafka.consumer")
public class ConsumerConfig {

    private List<String> topics = new ArrayList<>();
    private int consumerNum;

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public int getConsumerNum() {
        return consumerNum;
    }

    public void setConsumerNum(int consumerNum) {
        this.consumerNum = consumerNum;
    }
}
