/*
 * Exercises the data program's main behaviours through its inputs and outputs: serial-cache
 * replies, pass-through data, liquid-sensor queries on position reports, online messages on
 * connect, upload-interval commands and firmware upgrade with its ack. All tests share one running
 * program, one device and one bus reader. That reader's records build up across tests, so tests
 * that send repeatable commands count matches before and after an action instead of expecting an
 * empty topic. Waiting is done by polling: filtered record lists or HTTP queries are re-read every
 * 100 ms until a match appears or a limit runs out.
 */
package com.valdanix.ytj.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.device.upgrade.data.dto.MultiDeviceUpgradeDto;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.stub.launcher.BusReader;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.ytj.data.service.impl.YtjUpgradeService;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * The data program started as its main starts it, on an in-process broker and Mongo
 * and the machine's Redis. Terminal messages are put on topic vehic as a DAS throws them up; what
 * the program sends to a terminal is read from the command topic of the terminal's DAS node.
 */
class YtjDataApplicationTest {

    /** The device that stubs/data-services' device-config.json configures. */
    private static final String DEVICE = "11223344556677888877665544332211";
    /**
     * Node name stored in the device's status at startup; commands to the terminal are looked for
     * on topic das.<NODE>.
     */
    private static final String NODE = "das-data-test";

    private static EmbeddedKafkaBroker broker;
    private static MongoServer mongo;
    private static ConfigurableApplicationContext ctx;
    private static BusReader bus;

    @BeforeAll
    static void start() {
        broker = new EmbeddedKafkaBroker(1, false, 1);
        broker.afterPropertiesSet();
        mongo = new MongoServer(new MemoryBackend());
        InetSocketAddress mongoAddress = mongo.bind();
        // server.port=0 picks a free HTTP port, read back in post(); the Mongo URI uses the port
        // the in-memory server actually bound.
        ctx = SpringApplication.run(YtjDataApplication.class, "--server.port=0",
                "--kafka.bootstrap-servers=" + broker.getBrokersAsString(),
                "--spring.data.mongodb.uri=mongodb://127.0.0.1:" + mongoAddress.getPort() + "/ytj");
        // Marks the device online on NODE, so the program's commands to it can be read on
        // das.NODE.
        ctx.getBean(ICentralCacheService.class).putObject(DmsCacheKeys.getCcsKeyForDeviceStatus("vehic" + DEVICE),
                new DeviceStatus("vehic" + DEVICE, NODE, "127.0.0.1", true));

        // Created once for all tests, subscribed to the command, pass-through and mps topics.
        bus = new BusReader(broker.getBrokersAsString(), "data-test-reader", "das." + NODE, "vehic.NANCE", "mps");
    }

    @AfterAll
    static void stop() {
        ctx.close();
        mongo.shutdown();
        broker.destroy();
    }

    private static void throwUp(IMsg msg) {
        // Fails the calling test if the synchronous publish reports false; the key is the prefixed
        // device id.
        assertTrue(ctx.getBean(IProduceService.class).syncPublishMessage("vehic", "vehic" + DEVICE, new CacheMsgWrap(msg)));
    }

    private static DeviceMsg terminalMsg(String code) {
        DeviceMsg msg = DeviceMsg.newMsgToCloud(code);
        msg.setSourceDevice("vehic", DEVICE);
        return msg;
    }

    /** The messages sent to the terminal (its DAS node's command topic) or published on a topic. */
    private static List<IMsg> on(String topic, Predicate<IMsg> predicate) {
        // Re-decodes every record on the topic at each call, so a result includes messages from
        // earlier tests too.
        return bus.records().stream().filter(r -> r.topic().equals(topic))
                .map(r -> JSON.parseObject(r.value(), CacheMsgWrap.class).getMsg()).filter(predicate).collect(Collectors.toList());
    }

    private static IMsg await(String topic, Predicate<IMsg> predicate) throws InterruptedException {
        // At most 300 rounds of 100 ms, about 30 s, before the AssertionError.
        for (int i = 0; i < 300; i++) {
            List<IMsg> found = on(topic, predicate);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing on " + topic);
    }

    private static Predicate<IMsg> toTerminal(String code) {
        // Commands target the bare device id, without the vehic prefix.
        return m -> DEVICE.equals(m.getTargetDeviceId()) && code.equals(m.getMsgCode());
    }

    private static Predicate<IMsg> withData(String text) {
        // Compares with the base64 of the text's default-charset bytes, the form the program uses
        // for command data.
        return toTerminal("23").and(m -> Base64.getEncoder().encodeToString(text.getBytes()).equals(m.get("data")));
    }

    private static JSONObject post(String path, String body) throws Exception {
        // local.server.port holds the port chosen for server.port=0.
        String port = ctx.getEnvironment().getProperty("local.server.port");
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return JSON.parseObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    private static JSONObject isCache() throws Exception {
        // Asks for the serial-cache state of the prefixed device id; ret holds count and items.
        return post("/device/data/ytj/serial/cache/isCache", "[\"vehic" + DEVICE + "\"]").getJSONObject("ret");
    }

    @Test
    void serialCacheReplyIsStoredThenUpdated() throws Exception {
        DeviceMsg reply = terminalMsg("23");
        // Status 49 with cacheData 1 is a serial-cache reply that should be stored for interface
        // 4.
        reply.put("status_code", 49);
        reply.put("inter_type", 1);
        reply.put("interfaceId", 4);
        reply.put("cacheData", 1);
        throwUp(reply);
        // Waits up to about 10 s for the first row to appear.
        for (int i = 0; i < 100 && isCache().getIntValue("count") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, isCache().getJSONArray("items").getJSONObject(0).getIntValue("isCache"));

        // The same reply with cacheData 0 must update the stored row, not add one, so count stays
        // 1 below.
        reply.put("cacheData", 0);
        throwUp(reply);
        // Waits until the stored flag leaves 1, up to about 10 s.
        for (int i = 0; i < 100 && isCache().getJSONArray("items").getJSONObject(0).getIntValue("isCache") == 1; i++) {
            Thread.sleep(100);
        }
        JSONObject ret = isCache();
        assertEquals(1, ret.getIntValue("count"));
        assertEquals(0, ret.getJSONArray("items").getJSONObject(0).getIntValue("isCache"));
        assertEquals(4, ret.getJSONArray("items").getJSONObject(0).getIntValue("interfaceId"));
    }

    @Test
    void passThroughGoesToTheTopicOfItsExtendDevice() throws Exception {
        // A 23 message on interface 15 with raw bytes in data; it is read back below as the base64
        // string of those bytes.
        DeviceMsg data = terminalMsg("23");
        data.put("status_code", 16);
        data.put("interfaceId", 15);
        data.put("data", "@01E130644332180384090068DE#".getBytes());
        throwUp(data);

        // Interface 15 is the one the NANCE query below is sent on, and the pass-through lands on
        // vehic.NANCE.
        IMsg published = await("vehic.NANCE", m -> DEVICE.equals(m.getSourceDeviceId()));
        assertEquals(Base64.getEncoder().encodeToString("@01E130644332180384090068DE#".getBytes()), published.get("data"));
    }

    @Test
    void positionQueriesTheLiquidSensorsThatNeedIt() throws Exception {
        DeviceMsg accOn = terminalMsg("33");
        // Ignition true should produce both the NANCE query on interface 15 and the FCONG query on
        // interface 5.
        accOn.put("dataContent", Collections.singletonList(Collections.singletonMap("ignition", true)));
        throwUp(accOn);
        assertEquals(15, await("das." + NODE, withData("@01E0006#")).get("interfaceId"));
        assertEquals(5, await("das." + NODE, withData("*VT")).get("interfaceId"));

        // Counts before the next report; earlier tests may already have left queries on the topic.
        int nanceQueries = on("das." + NODE, withData("@01E0006#")).size();
        int fcQueries = on("das." + NODE, withData("*VT")).size();
        DeviceMsg accOff = terminalMsg("33");
        accOff.put("dataContent", Collections.singletonList(Collections.singletonMap("ignition", false)));
        throwUp(accOff);
        // Waits for the new FCONG query, then 500 ms more, so a NANCE query from the same report
        // would also have arrived before counting.
        for (int i = 0; i < 100 && on("das." + NODE, withData("*VT")).size() == fcQueries; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        // With ignition off, FCONG is still queried once more but NANCE gets no new query.
        assertEquals(fcQueries + 1, on("das." + NODE, withData("*VT")).size());
        assertEquals(nanceQueries, on("das." + NODE, withData("@01E0006#")).size());

        DeviceMsg accOnAsNumber = terminalMsg("33");
        // A numeric 1 must also count as ignition on.
        accOnAsNumber.put("dataContent", Collections.singletonList(Collections.singletonMap("ignition", 1)));
        throwUp(accOnAsNumber);
        for (int i = 0; i < 100 && on("das." + NODE, withData("@01E0006#")).size() == nanceQueries; i++) {
            Thread.sleep(100);
        }
        assertEquals(nanceQueries + 1, on("das." + NODE, withData("@01E0006#")).size());
    }

    @Test
    void connectSendsPendingOnlineMessagesOnce() throws Exception {
        DeviceConnectionMsg connect = new DeviceConnectionMsg();
        connect.setSourceDevice("vehic", DEVICE);
        connect.setConnected(true);
        throwUp(connect);
        IMsg online = await("das." + NODE, toTerminal("54"));
        // Text and id come from the pending online message configured for the device; message_id
        // is the bare device code.
        assertEquals("欢迎上线", online.get("message"));
        assertEquals(DEVICE, online.get("message_id"));

        // Second connect: pending messages were marked sent after the first, so no further 54
        // should follow.
        throwUp(connect);
        // Same key means same partition, so once this report's FCONG query appears, the connect
        // before it has been fully handled.
        DeviceMsg marker = terminalMsg("33");
        marker.put("dataContent", Collections.singletonList(Collections.singletonMap("ignition", true)));
        int queries = on("das." + NODE, withData("*VT")).size();
        throwUp(marker);
        for (int i = 0; i < 100 && on("das." + NODE, withData("*VT")).size() == queries; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, on("das." + NODE, toTerminal("54")).size());
    }

    @Test
    void uploadIntervalIsSentToEachListedDevice() throws Exception {
        // addr 3 becomes interfaceId 3 in the command, and uploadInterval 300 becomes interval.
        String params = "\"csParamDto\":{\"interType\":1,\"addr\":3,\"baudRate\":4},\"uploadInterval\":300}";
        // An empty device list still answers rc 0 and sends nothing, which the count of one
        // command below relies on.
        assertEquals(0, post("/device/data/ytj/cs/we/setUploadInterval", "{\"deviceIds\":[],"  + params).getIntValue("rc"));
        assertEquals(0, post("/device/data/ytj/cs/we/setUploadInterval", "{\"deviceIds\":[\"" + DEVICE + "\"]," + params)
                .getIntValue("rc"));

        IMsg command = await("das." + NODE, toTerminal("23").and(m -> m.get("interval") != null));
        assertEquals(300, command.get("interval"));
        assertEquals(3, command.get("interfaceId"));
        assertEquals("WaterAndElectricity", command.get("subProtocolCode"));
        assertEquals(1, on("das." + NODE, toTerminal("23").and(m -> m.get("interval") != null)).size());
    }

    @Test
    void upgradeSendsFirmwareAndRestartAndTheAckIsPublished() throws Exception {
        YtjUpgradeService upgrade = ctx.getBean(YtjUpgradeService.class);
        MultiDeviceUpgradeDto request = new MultiDeviceUpgradeDto();
        request.setDeviceType("vehic");
        request.setFwVersion("9.9.9");
        request.setDeviceCodeList(Collections.singletonList("vehic" + DEVICE));
        // Version 9.9.9 and device type other are both rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> upgrade.gotoUpgrade(request));
        request.setDeviceType("other");
        assertThrows(IllegalStateException.class, () -> upgrade.gotoUpgrade(request));

        // A terminal whose status says offline, queued first, gets nothing.
        String offline = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
        // Status says offline on the same node; this device is listed first in the request.
        ctx.getBean(ICentralCacheService.class).putObject(DmsCacheKeys.getCcsKeyForDeviceStatus("vehic" + offline),
                new DeviceStatus("vehic" + offline, NODE, "127.0.0.1", false));
        request.setDeviceCodeList(Arrays.asList("vehic" + offline, "vehic" + DEVICE));
        request.setDeviceType("vehic");
        request.setFwVersion("1.0.1");
        upgrade.gotoUpgrade(request);
        // The restart command carries status 16; firmware chunks carry status 0.
        IMsg restart = await("das." + NODE, toTerminal("72").and(m -> Integer.valueOf(16).equals(m.get("status_code"))));
        // The chunks are read only after the restart has been seen, which relies on them being
        // sent before it.
        List<IMsg> chunks = on("das." + NODE, toTerminal("72").and(m -> Integer.valueOf(0).equals(m.get("status_code"))));
        assertEquals(2, chunks.size());
        // Second chunk starts at offset 1024 and holds the remaining 476 bytes at two characters
        // per byte, e.g. 2 × (1500 − 1024) = 952.
        assertEquals(1024, chunks.get(1).get("ru_ofs"));
        assertEquals(2 * (1500 - 1024), chunks.get(1).get("rmt_upg").toString().length());
        // The offline terminal gets no message at all.
        assertTrue(on("das." + NODE, m -> offline.equals(m.getTargetDeviceId())).isEmpty());

        // A 72 ack with status 16 and ru_result 0 should be published on mps as a DEVICE_UPGRADE
        // event with result 0.
        DeviceMsg ack = terminalMsg("72");
        ack.put("status_code", 16);
        ack.put("ru_result", 0);
        throwUp(ack);
        Map<String, Object> published = JSON.parseObject(awaitMps());
        assertEquals("DEVICE_UPGRADE", published.get("tag"));
        assertEquals(0, ((Map<?, ?>) published.get("params")).get("result"));
        // The published event names the device by its bare code.
        assertEquals(DEVICE, ((Map<?, ?>) published.get("params")).get("deviceCode"));
    }

    private static String awaitMps() throws InterruptedException {
        // Scans all records each round and returns the first one on mps, up to about 30 s.
        for (int i = 0; i < 300; i++) {
            for (ConsumerRecord<String, String> r : bus.records()) {
                if (r.topic().equals("mps")) {
                    return r.value();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing on mps");
    }
}
