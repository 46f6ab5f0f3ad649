/*
 * Subscribes the dispatch service's Kafka consumers once the bean is built, so records on the
 * configured topics reach the shared IKafkaMsgListener. Each consumer joins the same group with
 * its own name.
 */
package com.valdanix.ytj.data.dispatch.consumer;

import com.valdanix.device.lib.kafka.config.ConsumerConfig;
import com.valdanix.device.lib.kafka.config.ConsumerProperties;
import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;
import com.valdanix.device.lib.kafka.service.IConsumeService;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订阅数据至dispatch服务
 *
 */

@Service
public class YtjDataConsumer {
    private static final Logger LOGGER = LoggerFactory.getLogger(YtjDataConsumer.class);

    @Autowired
    private ConsumerConfig consumerConfig;

    @Autowired
    private ConsumerProperties consumerProperties;

    @Autowired
    private IConsumeService consumeService;

    @Autowired
    private IKafkaMsgListener msgListener;

    /**
     * Runs once after injection. A failure is logged rather than thrown, so the application still
     * starts even if no subscription succeeded.
     */
    @PostConstruct
    public void init() {
        LOGGER.info("ytj data dispatch subscriber: topics {}, consumerNum[{}]", consumerConfig.getTopics(), consumerConfig.getConsumerNum());
        try {
            // Consumers are named by index, so consumerNum 3 gives consumer0, consumer1 and
            // consumer2; an exception on one index stops the loop and leaves the later indexes
            // unsubscribed.
            for (int i = 0; i < consumerConfig.getConsumerNum(); i++) {
                consumeService.subscribeMessage(consumerConfig.getTopics(), consumerProperties.getGroupId(), "consumer" + i, msgListener);
            }
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }
}
