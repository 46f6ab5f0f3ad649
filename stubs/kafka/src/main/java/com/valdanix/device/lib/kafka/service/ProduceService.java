package com.valdanix.device.lib.kafka.service;

import com.alibaba.fastjson.JSON;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the maker's producer service on one kafka-clients producer.
 */
@Service
public class ProduceService implements IProduceService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProduceService.class);

    private final KafkaProducer<String, String> producer;

    public ProduceService(@Value("${kafka.bootstrap-servers}") String bootstrapServers) {
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        props.put(ProducerConfig.MAX_BLOCK_MS_CONFIG, 10000);
        this.producer = new KafkaProducer<>(props);
    }

    @Override
    public boolean syncPublishMessage(String topic, String key, Object msg) {
        try {
            producer.send(new ProducerRecord<>(topic, key, JSON.toJSONString(msg))).get(10, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            LOGGER.error("publish to topic[{}] failed: {}", topic, e.toString());
            return false;
        }
    }

    @PreDestroy
    public void close() {
        producer.close();
    }
}
