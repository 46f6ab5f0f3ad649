package com.valdanix.mps.api.service;

import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.mps.api.dto.MyMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the message push service: its queue is the bus topic "mps".
 */
@Service
public class MpsApiService implements IMpsApiService {

    public static final String TOPIC = "mps";

    @Autowired
    private IProduceService produceService;

    @Override
    public void putToQueue(MyMsg msg) {
        if (!produceService.syncPublishMessage(TOPIC, msg.getSourceDeviceType() + msg.getSourceDeviceId(), msg)) {
            throw new IllegalStateException("mps queue not reached");
        }
    }
}
