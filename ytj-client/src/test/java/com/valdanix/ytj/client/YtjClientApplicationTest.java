/*
 * Starts things in a fixed order: a one-broker Kafka, then the DAS process on a free port with
 * that broker's address, waiting until the port accepts, and only then the client, pointed at the
 * same port. Each test first waits until the client holds an active link to the DAS. It then runs
 * a check job on its bean and reads the status the job wrote to the central cache. It also polls
 * the records BusReader has collected for the DAS messages that this run caused.
 */
package com.valdanix.ytj.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valdanix.check.services.common.dto.ProcessDto;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.ncs.bean.ChannelCache;
import com.valdanix.stub.launcher.BusReader;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.ytj.client.check.job.GpsCheckJob;
import com.valdanix.ytj.client.check.job.WeightCheckJob;

import io.netty.channel.Channel;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * The probe started as its main starts it, against the DAS jar of ytj-das run as its
 * own process, with an in-process broker for the DAS's bus and the machine's Redis.
 */
class YtjClientApplicationTest {

    /**
     * Source id that every awaited bus message must carry, and the suffix of every status key.
     */
    private static final String DEVICE = "11223344556677888877665544332211";

    private static EmbeddedKafkaBroker broker;
    private static Process das;
    private static int dasPort;
    private static ConfigurableApplicationContext ctx;
    private static BusReader bus;

    @BeforeAll
    static void start() throws Exception {
        broker = new EmbeddedKafkaBroker(1, false, 1);
        broker.afterPropertiesSet();
        // Port 0 lets the OS pick a free port; the socket is closed at once so the DAS can bind
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            dasPort = s.getLocalPort();
        }
        startDas();
        ctx = SpringApplication.run(YtjClientApplication.class, "--das.port=" + dasPort);

        bus = new BusReader(broker.getBrokersAsString(), "client-test-reader", "vehic");
    }

    private static void startDas() throws Exception {
        // The jar path is relative to the working directory, so this runs from ytj-client with
        // ytj-das already packaged beside it; the DAS output lands in target/das.log.
        das = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "../ytj-das/target/ytj-das-1.0.0.jar",
                "--das.port=" + dasPort, "--das.dasNodeId=das-client-test", "--kafka.bootstrap-servers=" + broker.getBrokersAsString())
                .redirectErrorStream(true).redirectOutput(new File("target/das.log")).start();
        // A successful TCP connect means the DAS is listening; the client started after this can
        // therefore connect on its first try.
        await(() -> {
            try (Socket s = new Socket("127.0.0.1", dasPort)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @AfterAll
    static void stop() {
        // Called again by a test that already killed and restarted the DAS; it stops whichever
        // process startDas last set.
        das.destroy();
        ctx.close();
        broker.destroy();
    }

    /**
     * Checks before each sleep, so a condition already true returns at once; 300 tries 100 ms
     * apart give about 30 s before the AssertionError fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    private static boolean linkUp() {
        // Same type-plus-id key that AbsMsgSender stores from a connected DeviceConnectionMsg; it
        // is null until that message arrives.
        Channel channel = ctx.getBean(ChannelCache.class).get(DeviceGuid.getCloudType() + "ytj-das-1");
        return channel != null && channel.isActive();
    }

    /**
     * Seeds the key with an empty ProcessDto so a status left over from an earlier run cannot pass
     * the assertion; the job's public no-arg run is called on its Spring bean.
     */
    private static String runAndReadStatus(Class<?> job, String key) throws Exception {
        ICentralCacheService ccs = ctx.getBean(ICentralCacheService.class);
        ccs.putObject(key, new ProcessDto());
        job.getMethod("run").invoke(ctx.getBean(job));
        return ccs.getObject(key, ProcessDto.class).getProcessStatus();
    }

    /**
     * Rescans every record read so far on each poll, so a message seen in an earlier test also
     * matches; an empty subProtocol ('' in the CSV) accepts any subProtocolCode.
     */
    private static void awaitThrown(String code, String subProtocol) throws InterruptedException {
        await(() -> bus.records().stream().map(r -> JSON.parseObject(r.value(), CacheMsgWrap.class).getMsg())
                .anyMatch(m -> DEVICE.equals(m.getSourceDeviceId()) && code.equals(m.getMsgCode())
                && (subProtocol.isEmpty() || subProtocol.equals(m.get("subProtocolCode")))));
    }

    /**
     * JUnit converts the first column from a class name to a Class; name builds the status key
     * client_status_<name>_<DEVICE>.
     */
    @ParameterizedTest
    @CsvSource({
            "com.valdanix.ytj.client.check.job.GpsCheckJob, gps, 33, ''",
            "com.valdanix.ytj.client.check.job.RfidCheckJob, rfid, 23, Rfid",
            "com.valdanix.ytj.client.check.job.WeightCheckJob, weight, 23, Weight",
            "com.valdanix.ytj.client.check.job.LiquidNanCeCheckJob, liquid_nance, 23, LiquidNanCe"})
    void checkJobSendsItsPacketsAndStoresSuccess(Class<?> job, String name, String code, String subProtocol) throws Exception {
        await(YtjClientApplicationTest::linkUp);

        assertEquals("0", runAndReadStatus(job, "client_status_" + name + "_" + DEVICE));
        // Each job run must also lead to a code "00" message, besides its own code.
        awaitThrown("00", "");
        awaitThrown(code, subProtocol);
        // The weight job alone must also produce the WeightHand and WeightBoard sub-protocols.
        if (job == WeightCheckJob.class) {
            awaitThrown(code, "WeightHand");
            awaitThrown(code, "WeightBoard");
        }
    }

    @Test
    void linkReturnsAfterTheDasRestarts() throws Exception {
        // Waiting for the link first keeps the later !linkUp() wait from passing before any link
        // existed.
        await(YtjClientApplicationTest::linkUp);
        das.destroy();
        das.waitFor();
        // Passes once the client's cached channel turns inactive after the DAS process exits.
        await(() -> !linkUp());
        assertEquals("1", runAndReadStatus(GpsCheckJob.class, "client_status_gps_" + DEVICE));

        // Nothing here reconnects the client, so linkUp passing again shows the client reconnected
        // by itself to the same port.
        startDas();
        await(YtjClientApplicationTest::linkUp);
        assertEquals("0", runAndReadStatus(GpsCheckJob.class, "client_status_gps_" + DEVICE));
    }
}
