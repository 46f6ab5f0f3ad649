/*
 * Opens the Kafka subscriptions once the bean is built. After injection, init subscribes
 * consumerNum times to the configured topics under one group id, naming them consumer0, consumer1
 * and so on. It hands every record to the injected message listener.
 */
package com.valdanix.ytj.data.consumer;

import com.valdanix.device.lib.kafka.config.ConsumerConfig;
import com.valdanix.device.lib.kafka.config.ConsumerProperties;
import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;
import com.valdanix.device.lib.kafka.service.IConsumeService;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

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
	
	
	@PostConstruct
	public void init() {
		
		LOGGER.info("ytj data subscriber: topics {}, consumerNum[{}]", consumerConfig.getTopics(),
				consumerConfig.getConsumerNum());

		try {
			// With consumerNum 3 this makes consumer0 to consumer2; an exception ends the loop, so
			// later indexes are never subscribed.
			for (int i = 0; i < consumerConfig.getConsumerNum(); i++) {
				consumeService.subscribeMessage(consumerConfig.getTopics(), consumerProperties.getGroupId(),
						"consumer" + i, msgListener);
			}
		} catch (Exception e) {
			// The error is only logged, so the application still starts with whatever
			// subscriptions were made.
			LOGGER.error(e.toString(), e);
		}
	}
	
}
