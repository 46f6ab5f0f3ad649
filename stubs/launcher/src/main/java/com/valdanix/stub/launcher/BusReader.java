package com.valdanix.stub.launcher;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * Reads topics of the stand-in broker into memory from their start, to see what the programs put
 * on the bus.
 */
public class BusReader {

    private final List<ConsumerRecord<String, String>> records = new CopyOnWriteArrayList<>();

    public BusReader(String bootstrapServers, String groupId, String... topics) {
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        consumer.subscribe(Arrays.asList(topics));
        Thread reader = new Thread(() -> {
            while (true) {
                consumer.poll(Duration.ofMillis(200)).forEach(records::add);
            }
        }, "bus-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public List<ConsumerRecord<String, String>> records() {
        return records;
    }
}
