package com.valdanix.device.lib.kafka.listener;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/**
 * Stand-in for the maker's listener base: subclasses handle each record.
 */
public abstract class AbsKafkaMsgListener implements IKafkaMsgListener {

    @Override
    public boolean onMessage(ConsumerRecord<String, String> record) {
        return handleMessage(record);
    }

    protected abstract boolean handleMessage(ConsumerRecord<String, String> record);
}
