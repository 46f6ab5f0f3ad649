/*
 * Checks the dispatch program end to end for a NANCE 23 message. The test publishes the message on
 * vehic.NANCE, then plays the sensor DAS on a local socket. It checks that the data bytes arrive
 * unchanged and writes an answer. It then expects that answer back as a 23 message to the terminal
 * on the command topic of the node stored in the device's status. That status must be in the cache
 * before publishing, because it ties the device to the dispatch-test node that the reply topic is
 * named after.
 */
package com.valdanix.ytj.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.stub.launcher.BusReader;
import com.valdanix.util.redis.ICentralCacheService;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * The dispatch program started as its main starts it, an in-process broker for the bus,
 * the machine's Redis and a plain socket server standing in for the NANCE sensor DAS.
 */
class YtjDataDispatchApplicationTest {

    private static EmbeddedKafkaBroker broker;
    private static ServerSocket sensorDas;
    private static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() throws IOException {
        // One broker, no controlled shutdown, one partition per topic; afterPropertiesSet starts
        // it so its address exists before the program is launched.
        broker = new EmbeddedKafkaBroker(1, false, 1);
        broker.afterPropertiesSet();
        // Port 0 takes any free port; the 30 s accept timeout fails the test instead of hanging if
        // the program never connects.
        sensorDas = new ServerSocket(0);
        sensorDas.setSoTimeout(30000);
        // Command-line arguments override the bus address and point the NANCE target at the local
        // socket.
        ctx = SpringApplication.run(YtjDataDispatchApplication.class, "--kafka.bootstrap-servers=" + broker.getBrokersAsString(),
                "--das.liquidNc.host=127.0.0.1", "--das.liquidNc.port=" + sensorDas.getLocalPort());
    }

    @AfterAll
    static void stop() throws IOException {
        ctx.close();
        broker.destroy();
        sensorDas.close();
    }

    @Test
    void nanceDataGoesToItsDasAndTheAnswerBackToTheTerminal() throws Exception {
        // Random 32-character upper-case hex id, so runs against the shared Redis do not reuse an
        // earlier run's device state.
        String device = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ctx.getBean(ICentralCacheService.class).putObject(DmsCacheKeys.getCcsKeyForDeviceStatus("vehic" + device),
                new DeviceStatus("vehic" + device, "dispatch-test", "127.0.0.1", true));
        byte[] data = "@01E130644332180384090068DE#".getBytes();
        byte[] answer = "@01E0006#".getBytes();

        DeviceMsg msg = DeviceMsg.newMsgToCloud("23");
        msg.setSourceDevice("vehic", device);
        msg.put("status_code", 16);
        msg.put("interfaceId", 15);
        msg.put("inter_type", 0);
        msg.put("baud_rate", 2);
        msg.put("date_time", System.currentTimeMillis());
        msg.put("data", data);
        ctx.getBean(IProduceService.class).syncPublishMessage("vehic.NANCE", "vehic" + device, new CacheMsgWrap(msg));

        // The program connects only after it has consumed the published message, so accept waits
        // up to 30 s for that.
        try (Socket link = sensorDas.accept()) {
            link.setSoTimeout(30000);
            // readNBytes blocks until exactly data.length bytes or end of stream; a short read
            // fails the comparison.
            assertArrayEquals(data, link.getInputStream().readNBytes(data.length));
            link.getOutputStream().write(answer);
        }

        BusReader bus = new BusReader(broker.getBrokersAsString(), "dispatch-test-reader", "das.dispatch-test");
        // Polls up to 300 times at 100 ms, about 30 s; if still empty, get(0) below throws.
        for (int i = 0; i < 300 && bus.records().isEmpty(); i++) {
            Thread.sleep(100);
        }
        IMsg reply = JSON.parseObject(bus.records().get(0).value(), CacheMsgWrap.class).getMsg();
        // The reply keeps code 23 but targets the bare device id, without the vehic prefix.
        assertEquals("23," + device, reply.getMsgCode() + "," + reply.getTargetDeviceId());
        // The reply carries status 0 even though the terminal's message carried 16.
        assertEquals(0, reply.get("status_code"));
        assertEquals(15, reply.get("interfaceId"));
        assertEquals(Base64.getEncoder().encodeToString(answer), reply.get("data"));
    }
}
