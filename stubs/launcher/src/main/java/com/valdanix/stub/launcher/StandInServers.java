package com.valdanix.stub.launcher;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Starts the stand-in servers on 127.0.0.1 and runs until stopped: a Kafka broker
 * (EmbeddedKafkaBroker, port 9092) for the bus, and mongo-java-server (in-memory, port 27017) for
 * Mongo. Ports can be changed with -Dkafka.port and -Dmongo.port.
 */
public class StandInServers {

    public static void main(String[] args) throws Exception {
        int kafkaPort = Integer.getInteger("kafka.port", 9092);
        int mongoPort = Integer.getInteger("mongo.port", 27017);

        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1).kafkaPorts(kafkaPort);
        broker.afterPropertiesSet();
        MongoServer mongo = new MongoServer(new MemoryBackend());
        mongo.bind("127.0.0.1", mongoPort);
        System.out.println("stand-in servers up: kafka " + broker.getBrokersAsString() + ", mongo 127.0.0.1:" + mongoPort);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            mongo.shutdown();
            broker.destroy();
        }));
        Thread.currentThread().join();
    }
}
