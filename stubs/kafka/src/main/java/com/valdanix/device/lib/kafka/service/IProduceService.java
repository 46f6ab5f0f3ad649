package com.valdanix.device.lib.kafka.service;

/**
 * Stand-in for the maker's producer service.
 */
public interface IProduceService {

    /**
     * Publishes msg as fastjson text; true once the broker acknowledged it.
     */
    boolean syncPublishMessage(String topic, String key, Object msg);
}
