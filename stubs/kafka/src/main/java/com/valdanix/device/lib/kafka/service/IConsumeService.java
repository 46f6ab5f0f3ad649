package com.valdanix.device.lib.kafka.service;

import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;

import java.util.List;

/**
 * Stand-in for the maker's consumer service.
 */
public interface IConsumeService {

    void subscribeMessage(List<String> topics, String groupId, String consumerName, IKafkaMsgListener listener);
}
