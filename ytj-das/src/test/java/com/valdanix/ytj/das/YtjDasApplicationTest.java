/*
 * Runs the whole DAS against an embedded Kafka broker and drives it through real terminal sockets.
 * Each case checks the reply frame the terminal reads, the message the DAS publishes to the bus
 * and, in some cases, state in Redis or the result of a bean call. The context, broker, port and
 * bus reader are static and shared by every test. Each test opens its own Terminal with a fresh
 * random CPU id, and every bus lookup filters on that id, so messages left by other tests never
 * match.
 */
package com.valdanix.ytj.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.util.Crc16Utils;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.stub.launcher.BusReader;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.ytj.das.packet.cs.PacketWeight;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * The DAS started as its main starts it, a terminal on a real socket, an in-process
 * broker for the bus and the machine's Redis.
 */
class YtjDasApplicationTest {

    private static EmbeddedKafkaBroker broker;
    private static ConfigurableApplicationContext ctx;
    private static int port;
    private static BusReader bus;

    @BeforeAll
    static void start() throws IOException {
        broker = new EmbeddedKafkaBroker(1, false, 1);
        broker.afterPropertiesSet();
        // Binding port 0 lets the OS pick a free port; the socket is then closed so the DAS can
        // bind that same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ctx = SpringApplication.run(YtjDasApplication.class, "--das.port=" + port, "--das.dasNodeId=das-test",
                "--kafka.bootstrap-servers=" + broker.getBrokersAsString());
        // The socket server is started by this explicit call once the context is up.
        ctx.getBean(Server.class).start();

        bus = new BusReader(broker.getBrokersAsString(), "das-test-reader", "vehic");
    }

    @AfterAll
    static void stop() {
        ctx.close();
        broker.destroy();
    }

    /**
     * Gives 32 uppercase hex digits, which loginBody turns into 16 bytes. A new id per test keeps
     * the bus filters of different tests apart.
     */
    private static String newCpu() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * Polls the bus up to 200 times with 100 ms pauses, about 20 seconds. Each record's value is
     * decoded as a CacheMsgWrap, and the first wrapped message the predicate accepts is returned.
     * On timeout the test fails with an AssertionError.
     */
    private static IMsg awaitThrown(Predicate<IMsg> predicate) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (ConsumerRecord<String, String> r : bus.records()) {
                IMsg msg = JSON.parseObject(r.value(), CacheMsgWrap.class).getMsg();
                if (predicate.test(msg)) {
                    return msg;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not thrown up");
    }

    /**
     * Matches on the terminal's CPU id and on the message code written as the hex text of the
     * frame code, for example "33" for frame 0x33.
     */
    private static Predicate<IMsg> from(Terminal t, String code) {
        return m -> t.cpu.equals(m.getSourceDeviceId()) && code.equals(m.getMsgCode());
    }

    private static ProtocolOutputStream body() {
        return new ProtocolOutputStream(64);
    }

    private static String hex(String text) {
        return ByteUtil.bytesToHexString(text.getBytes());
    }

    /**
     * Appends the CRC-16 of all the given bytes as two bytes, giving the shape the packets check:
     * a checksum over every byte before it.
     */
    private static String crc(String hex) {
        byte[] bytes = ByteUtil.hexStringToBytes(hex);
        return hex + ByteUtil.bytesToHexString(ByteUtil.getBytes((short) Crc16Utils.getCRC16(bytes, 0, bytes.length)));
    }

    /** A 0x23 upload (status 0x10) of peripheral data on interface 11. */
    private static byte[] upload(String dataHex) throws IOException {
        ProtocolOutputStream os = body();
        os.writeByte(0x10);
        os.writeDateTime(new Date());
        // These three bytes follow the order in which the cloud test encodes inter_type,
        // interfaceId and baud_rate ("000F02" there). The sub-protocol data follows them raw.
        os.write(new byte[] {0, 11, 2});
        os.write(ByteUtil.hexStringToBytes(dataHex));
        return os.toByteArray();
    }

    /**
     * Seven bytes in the layout ProtocolInputStream.readDateTime reads: a little-endian year
     * short, then month, day, hour, minute and second bytes.
     */
    private static final String TIME = "EA070C110A1E00";

    @Test
    void loginIsAnsweredBoundStoredAndThrownUp() throws Exception {
        try (Terminal t = new Terminal(port, newCpu())) {
            String runningNum = t.send(0x00, t.loginBody());
            String[] reply = t.read();
            assertEquals(runningNum, reply[0]);
            assertEquals("00", reply[1]);
            // The reply has eight body bytes, the first of them the status 00.
            assertEquals(16, reply[2].length());
            assertTrue(reply[2].startsWith("00"));

            awaitThrown(m -> m instanceof DeviceConnectionMsg && t.cpu.equals(m.getSourceDeviceId())
                    && ((DeviceConnectionMsg) m).isConnected());
            assertEquals(t.cpu, awaitThrown(from(t, "00")).get("cpu"));

            // The DAS records the connection in Redis under the device-status key for "vehic" plus
            // the CPU id, together with this DAS's node id.
            DeviceStatus status = ctx.getBean(ICentralCacheService.class)
                    .getObject(DmsCacheKeys.getCcsKeyForDeviceStatus("vehic" + t.cpu), DeviceStatus.class);
            assertEquals("das-test", status.getDasNodeId());
            assertTrue(status.isConnected());
        }
    }

    @Test
    void heartbeatIsAnsweredWithStatusOne() throws Exception {
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            String runningNum = t.send(0x10, new byte[] {0});
            // The reply body is the single byte 01.
            assertEquals(runningNum + ",10,01", String.join(",", t.read()));
            awaitThrown(from(t, "10"));
        }
    }

    @Test
    void positionIsDecodedAnsweredAndTaggedGps() throws Exception {
        ProtocolOutputStream os = body();
        os.write(new byte[] {0, 27});
        os.writeDateTime(new Date());
        os.writeByte(5);
        // Traced through readLatOrLon: 37524000 shifted right once is 18762000, divided by 6 is
        // 3127000, and times 1e-5 gives the asserted 31.27.
        os.writeInt(37524000);
        os.writeInt(144888000);
        os.writeInt(36000);
        os.writeShort(1800);
        os.writeInt(125);
        os.writeShort(10);
        os.writeInt(12345);
        os.writeInt(0);
        os.writeByte(0x05);
        os.write(new byte[8]);
        os.writeInt(0x40 | 0x100);
        os.writeShort(0x8123);
        os.writeByte(1);
        os.writeInt(0);
        os.writeShort(20);
        os.writeShort(0x7FFF);
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            t.send(0x33, os.toByteArray());
            String[] reply = t.read();
            assertEquals("33", reply[1]);
            assertEquals(8, reply[2].length());

            DeviceMsg msg = (DeviceMsg) awaitThrown(from(t, "33"));
            assertEquals("VEHICLE_GPS", msg.getTag());
            Map<String, Object> gps = ((List<Map<String, Object>>) msg.get("dataContent")).get(0);
            assertEquals(31.27, ((Number) gps.get("gps_latitude")).doubleValue(), 1e-4);
            assertEquals(36.0, ((Number) gps.get("gps_speed")).doubleValue(), 1e-6);
            assertEquals(123.45, ((Number) gps.get("gps_mileage")).doubleValue(), 1e-6);
            assertEquals(true, gps.get("ignition"));
            assertEquals(true, gps.get("switch2"));
            assertEquals(false, gps.get("switch1"));
            assertEquals("L", gps.get("oil_unit"));
            assertEquals(29.1, ((Number) gps.get("oil")).doubleValue(), 1e-4);
            assertEquals(null, gps.get("temp_oil"));
            Map<String, Object> alarm = ((List<Map<String, Object>>) msg.get("alarmContent")).get(0);
            assertEquals(false, alarm.get("gnssModuleFailureAlarm"));
            assertEquals(true, alarm.get("sdFailureAlarm"));
        }
    }

    @Test
    void faultStatusIsAnsweredAndTaggedAlarm() throws Exception {
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            t.send(0x31, ByteUtil.hexStringToBytes("00" + "00030000" + TIME));
            String[] reply = t.read();
            assertEquals("31", reply[1]);
            // The reply is status 00 followed by the last three bytes of TIME.
            assertEquals("000A1E00", reply[2]);

            DeviceMsg msg = (DeviceMsg) awaitThrown(from(t, "31"));
            assertEquals("VEHICLE_ALRAM_DATA", msg.getTag());
            assertEquals(true, msg.get("sd"));
            Map<String, Object> alarm = ((List<Map<String, Object>>) msg.get("alarmContent")).get(0);
            assertEquals(false, alarm.get("gnssModuleFailureAlarm"));
            assertEquals(false, alarm.get("rfidDeviceAlarm"));
        }
    }

    /**
     * The Rfid row is exactly 18 bytes, so PacketRfid reads one record and num is 1. The
     * LiquidNanCe row opens with '@' (40) and ends with '#' (23), and msg_body is the text between
     * them. In the JTRfid row, the msg_body hex follows the 4A54 head.
     */
    @ParameterizedTest
    @CsvSource({
            "Weight, WEIGHT, netWeight, 20",
            "WeightHand, 2420343038333120332E333530200A, grossWeight, 3.35",
            "WeightHand, 2420343038333120332E333530200A, carId, 40831",
            "Rfid, 1100EE000005201705230000000043246D18, num, 1",
            "OilOrWater, 56542C313233342C32352C332C313230302C31, actualVal, 123.4",
            "KeLong, 4B4C0102, subProtocolCode, KeLong",
            "Soway, SOWAY, subProtocolCode, Soway",
            "LiquidNanCe, 40303145313330363434333332313830333834303930303638444523, msg_body, 01E130644332180384090068DE",
            "JTRfid, 4A54E2000017, msg_body, E2000017",
            "WeightBoard, AC55A55A350036363535, subProtocolCode, WeightBoard"})
    void passThroughFindsTheSubProtocolAndUnpacksIt(String name, String data, String key, String value) throws Exception {
        // WEIGHT is replaced by a 40-byte frame in PacketWeight's layout. Read as little-endian
        // shorts, 1E00, 0A00 and 1400 give 30, 10 and 20, and the last of these is the asserted
        // netWeight.
        if (data.equals("WEIGHT")) {
            data = crc("AA55A55A" + "261217103000" + "1E00" + "0A00" + "1400" + "E8030000" + "0200"
                    + "0000803F" + "00000040" + "00004040" + "00008040");
        } else if (data.equals("SOWAY")) {
            // One 0x01 byte and 26 zero bytes under a CRC-16, 29 bytes in all.
            data = crc("01" + "00".repeat(26));
        }
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            t.send(0x23, upload(data));
            String[] reply = t.read();
            assertEquals("23", reply[1]);
            assertTrue(reply[2].startsWith("10"));

            // Values are compared as String.valueOf text, so a number of any type matches the CSV
            // column as it prints.
            IMsg msg = awaitThrown(from(t, "23").and(m -> name.equals(m.get("subProtocolCode"))));
            assertEquals(value, String.valueOf(msg.get(key)));
        }
    }

    @Test
    void uploadsWithNoAckableSubProtocolAreProcessed() {
        // Calls the processor directly, with no socket, for an upload with no sub-protocol and for
        // one with Weight; processInboundMsg must return true for both.
        MsgProcessor processor = ctx.getBean(MsgProcessor.class);
        for (String subProtocol : new String[] {null, "Weight"}) {
            DeviceMsg upload = DeviceMsg.newMsgToCloud("23");
            upload.setSourceDevice("vehic", newCpu());
            upload.put("status_code", (byte) 0x10);
            upload.put("date_time", new Date());
            upload.put("subProtocolCode", subProtocol);
            assertTrue(processor.processInboundMsg(upload));
        }
    }

    @Test
    void weightAckPacksItsTimeAsSixBcdBytesUnderTheCrc() {
        PacketWeight weight = new PacketWeight();
        weight.put("head", PacketWeight.HEADER);
        // GregorianCalendar months are zero-based, so 11 here is month 12, matching the 12 in the
        // BCD digits expected below.
        weight.put("time", new GregorianCalendar(2026, 11, 17, 10, 30, 0).getTime());
        weight.put("upSlope", 1f);
        weight.put("upIntercept", 2f);
        weight.put("downSlope", 3f);
        weight.put("downIntercept", 4f);
        // The expected bytes are the 4-byte head, the time as 6 BCD bytes from its yyMMddHHmmss
        // digits and four little-endian floats. These are followed by the CRC-16 of those 26
        // bytes, the same span packet0 uses.
        assertEquals(crc("AA55A55A" + "261217103000" + "0000803F" + "00000040" + "00004040" + "00008040"),
                ByteUtil.bytesToHexString(weight.pack()));
    }

    @Test
    void waterAndElectricityReportGetsItsAnswer() throws Exception {
        // The byte after the FE55A55A head counts the bytes that follow it, CRC included: 1B is 27
        // here, the expected answer has 05 and the interval command has 07. Read little-endian,
        // 3C000000 is 60 and the float 0000C842 is 100.0, the values asserted below.
        String we = crc("FE55A55A" + "1B" + "01" + "3412" + "3C000000" + "01" + "0C00" + "0000C842" + "00004842" + "00"
                + "0B00" + "00002041");
        ProtocolOutputStream os = body();
        os.write(new byte[] {0x20, 27});
        os.writeDateTime(new Date());
        os.write(new byte[19 + 4]);
        os.write(new byte[] {1, 3, 4});
        os.write(ByteUtil.hexStringToBytes(we));
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            t.send(0x23, os.toByteArray());
            // The first frame back is the reply to the upload and starts with its 0x20 status; the
            // answer to the report arrives as a second, separate 0x23 frame.
            assertTrue(t.read()[2].startsWith("20"));
            String[] answer = t.read();
            assertEquals("23", answer[1]);
            assertTrue(answer[2].startsWith("00"));
            // The answer goes back on the same interface bytes 010304 and echoes the report's
            // 3412.
            assertTrue(answer[2].endsWith("010304" + crc("FE55A55A" + "05" + "02" + "3412")), answer[2]);

            IMsg msg = awaitThrown(from(t, "23"));
            assertEquals("WaterAndElectricity", msg.get("subProtocolCode"));
            assertEquals(true, msg.get("passCrcCheck"));
            assertEquals(60, msg.get("interval"));
            assertEquals(100.0, ((Number) msg.get("emTotalQuantity")).doubleValue(), 1e-6);
        }
    }

    /**
     * A replyCode of "-" marks the cases where the test waits for no reply. Codes are hex, so "17"
     * is sent as frame code 0x17.
     */
    @ParameterizedTest
    @CsvSource({
            "17, 000100000002000000, -",
            "35, 000A00" + TIME + ", 35",
            "36, 0500" + TIME + ", 36",
            "37, 00010500" + TIME + ", 37",
            "38, " + TIME + ", 38",
            "39, 00000000001000" + "33, 39",
            "40, 010208" + TIME + "AABB, 40",
            "41, 051B" + TIME + "00000000" + "000000000000000000000000000000000000000000000000, 41",
            "51, 00, -",
            "52, 0007, -",
            "54, 0011223344556677889900112233445566, -",
            "72, 1000, -"})
    void otherReportsAreDecodedAnsweredAndThrownUp(String code, String body, String replyCode) throws Exception {
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            t.send(Integer.parseInt(code, 16), ByteUtil.hexStringToBytes(body));
            if (!replyCode.equals("-")) {
                assertEquals(replyCode, t.read()[1]);
            }
            IMsg msg = awaitThrown(from(t, code));
            // Each report must decode well enough that the message thrown up has no error_flag.
            assertEquals(null, msg.get("error_flag"));
        }
    }

    @Test
    void faultyInputGivesAlarmsAndBadCrcIsNeverDecoded() throws Exception {
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();
            // Code 0x5A with a one-byte body must raise a DeviceAlarmMsg with code 2. An empty
            // heartbeat raises one with code 1 but is still answered.
            t.send(0x5A, new byte[] {1});
            awaitThrown(m -> m instanceof DeviceAlarmMsg && t.cpu.equals(m.getSourceDeviceId())
                    && "2".equals(((DeviceAlarmMsg) m).getAlarmCode()));

            String emptyHeartbeat = t.send(0x10, new byte[0]);
            awaitThrown(m -> m instanceof DeviceAlarmMsg && t.cpu.equals(m.getSourceDeviceId())
                    && "1".equals(((DeviceAlarmMsg) m).getAlarmCode()));
            assertEquals(emptyHeartbeat, t.read()[0]);

            // Running number 0x7777 differs from any number the counter has reached, and flipping
            // the low bit of the last CRC byte breaks the checksum. Because the next frame read
            // answers the good heartbeat, the bad frame got no reply.
            byte[] bad = Terminal.frame(0x7777, 0x10, new byte[] {0});
            bad[bad.length - 1] ^= 1;
            t.sendRaw(bad);
            String good = t.send(0x10, new byte[] {0});
            assertEquals(good, t.read()[0]);

            // Fed straight to the frame decoder, the bad frame yields no inbound message, and a
            // reference count of 0 shows the decoder released the buffer.
            ByteBuf in = Unpooled.wrappedBuffer(bad);
            assertFalse(new EmbeddedChannel(ctx.getBean(Server.class).getFrameDecoder()).writeInbound(in));
            assertEquals(0, in.refCnt());
        }
    }

    @Test
    void cloudMessagesReachTheTerminalEncoded() throws Exception {
        IDmsFeignClient dms = ctx.getBean(IDmsFeignClient.class);
        try (Terminal t = new Terminal(port, newCpu())) {
            t.login();

            // Each cloud message goes through the DMS client and its frame reaches the terminal.
            // The comparisons drop the first five characters, the running number and its comma,
            // since the test does not predict that number.
            DeviceMsg raw = DeviceMsg.newMsgFromCloud("23", "vehic", t.cpu);
            raw.put("status_code", 0);
            raw.put("date_time", System.currentTimeMillis());
            raw.put("inter_type", 0);
            raw.put("interfaceId", 15);
            raw.put("baud_rate", 2);
            // The data travels Base64-encoded in the message but reaches the terminal as raw bytes
            // after the interface bytes 000F02.
            raw.put("data", Base64.getEncoder().encodeToString("@01E0006#".getBytes()));
            dms.sendMsg(raw);
            String[] frame = t.read();
            assertEquals("23", frame[1]);
            assertTrue(frame[2].startsWith("00") && frame[2].endsWith("000F02" + hex("@01E0006#")), frame[2]);

            DeviceMsg interval = DeviceMsg.newMsgFromCloud("23", "vehic", t.cpu);
            interval.put("interval", 300);
            interval.put("head", "FE55A55A");
            interval.put("msg_length", 0x07);
            interval.put("msg_code", 3);
            interval.put("status_code", 0x00);
            interval.put("date_time", new Date());
            interval.put("inter_type", 1);
            interval.put("interfaceId", 3);
            interval.put("baud_rate", 4);
            interval.put("subProtocolCode", "WaterAndElectricity");
            dms.sendMsg(interval);
            // The interval 300 is written as the little-endian int 2C010000 inside a FE55A55A
            // frame of length 07 and code 03, with its own CRC-16.
            assertTrue(t.read()[2].endsWith("010304" + crc("FE55A55A0703" + "2C010000")));

            DeviceMsg dispatch = DeviceMsg.newMsgFromCloud("54", "vehic", t.cpu);
            dispatch.put("status_code", 0);
            dispatch.put("message_id", t.cpu);
            dispatch.put("message", "hello");
            dms.sendMsg(dispatch);
            // Strings go out as their bytes followed by a 00 byte.
            assertEquals("54,00" + t.cpu + hex("hello") + "00", String.join(",", t.read()).substring(5));

            DeviceMsg alarm = DeviceMsg.newMsgFromCloud("52", "vehic", t.cpu);
            alarm.put("status_code", 0);
            alarm.put("alarm_id", 7);
            alarm.put("alarm_times", 3);
            alarm.put("alarm_message", "hi");
            dms.sendMsg(alarm);
            assertEquals("52,000703" + hex("hi") + "00", String.join(",", t.read()).substring(5));

            DeviceMsg chunk = DeviceMsg.newMsgFromCloud("72", "vehic", t.cpu);
            chunk.put("status_code", 0);
            chunk.put("ru_ofs", 1024);
            chunk.put("rmt_upg", "0102");
            dms.sendMsg(chunk);
            // ru_ofs 1024 is the little-endian int 00040000, followed by the rmt_upg bytes. The
            // status-16 frame below carries nothing but 10.
            assertEquals("72,00000400000102", String.join(",", t.read()).substring(5));
            DeviceMsg restart = DeviceMsg.newMsgFromCloud("72", "vehic", t.cpu);
            restart.put("status_code", (byte) 16);
            dms.sendMsg(restart);
            assertEquals("72,10", String.join(",", t.read()).substring(5));

            DeviceMsg ipPort = DeviceMsg.newMsgFromCloud("11", "vehic", t.cpu);
            ipPort.put("status_code", 0);
            ipPort.put("server_ip_port", "127.0.0.1:9500");
            dms.sendMsg(ipPort);
            assertEquals("11,00" + hex("127.0.0.1:9500") + "00", String.join(",", t.read()).substring(5));

            DeviceMsg period = DeviceMsg.newMsgFromCloud("12", "vehic", t.cpu);
            period.put("status_code", 0x10);
            period.put("interval", 300);
            dms.sendMsg(period);
            // Here the interval 300 is a little-endian short, 2C01, after status 10.
            assertEquals("12,102C01", String.join(",", t.read()).substring(5));
        }
    }
}
