package com.valdanix.device.lib.kafka.listener;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/**
 * Stand-in for the maker's record listener: true when the record is consumed and may be
 * committed.
 */
public interface IKafkaMsgListener {

    boolean onMessage(ConsumerRecord<String, String> record);
}
