package com.valdanix.device.lib.kafka.service;

import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the maker's consumer service: one polling consumer thread per subscription, which
 * commits a record when the listener returns true.
 */
@Service
public class ConsumeService implements IConsumeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConsumeService.class);

    @Value("${kafka.bootstrap-servers}")
    private String bootstrapServers;

    @Override
    public void subscribeMessage(List<String> topics, String groupId, String consumerName, IKafkaMsgListener listener) {
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        props.put(ConsumerConfig.CLIENT_ID_CONFIG, groupId + "-" + consumerName);
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props);
        consumer.subscribe(topics);
        Thread thread = new Thread(() -> poll(consumer, listener), consumerName + "-" + topics);
        thread.setDaemon(true);
        thread.start();
    }

    private void poll(KafkaConsumer<String, String> consumer, IKafkaMsgListener listener) {
        while (true) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                boolean consumed = false;
                try {
                    consumed = listener.onMessage(record);
                } catch (Exception e) {
                    LOGGER.error(e.toString(), e);
                }
                if (consumed) {
                    consumer.commitSync(Collections.singletonMap(new TopicPartition(record.topic(), record.partition()),
                            new OffsetAndMetadata(record.offset() + 1)));
                }
            }
        }
    }
}
