/*
 * Forwards device payloads from Kafka to TCP endpoints picked by extended device type, and relays
 * each reply back as a code 23 message through dmsFeignClient. put keeps at most one pending
 * payload per device, interface and topic in a one-slot queue. A thread started in init sweeps
 * every queue, opening a channel through clientService when none is active and otherwise sending
 * the Base64-decoded data. The worker passes itself as the receive callback, so replies from those
 * channels arrive at msgReceived.
 */
package com.valdanix.ytj.data.dispatch.service;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.dtu.common.Utils;
import com.valdanix.netty.client.ClientService;
import com.valdanix.netty.client.MsgReceivedService;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.ytj.common.data.ExtendDeviceTopicUtil;
import com.valdanix.ytj.data.config.Address;
import com.valdanix.ytj.data.config.DispatchDasConfig;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MsgWorker implements Runnable, MsgReceivedService {
    private static final Logger LOGGER = LoggerFactory.getLogger(MsgWorker.class);

    /**
     * key sn:iid:topic
     */
    private Map<String, ArrayBlockingQueue<Map<String, Object>>> map = Maps.newConcurrentMap();

    @Autowired
    private ClientService clientService;

    @Autowired
    private DispatchDasConfig dispatchDasConfig;

    @Autowired
    private IDmsFeignClient dmsFeignClient;

    @Autowired
    private ICentralCacheService ccs;

    /**
     * Volatile so the flag set by destroy on the shutdown thread is seen by the sweeping thread,
     * which stops after its current pass.
     */
    private volatile boolean running = true;

    @PostConstruct
    public void init() {
        new Thread(this).start();
    }

    @PreDestroy
    public void destroy() {
        running = false;
    }

    /**
     * paramMap must carry a numeric interfaceId or the cast and intValue fail. For topic t, device
     * D1 and interfaceId 3 the key is D1:3:t.
     */
    public void put(String topic, String deviceCode, Map<String, Object> paramMap) {
        Number interfaceId = (Number) paramMap.get("interfaceId");
        String key = getKey(topic, deviceCode, interfaceId.intValue());
        ArrayBlockingQueue<Map<String, Object>> queue = null;
        if (!map.containsKey(key)) {
            queue = new ArrayBlockingQueue<>(1);
            map.put(key, queue);
        }
        else {
            queue = map.get(key);
        }

        // offer does not block: while the slot still holds an unsent message the new one is
        // discarded and the older one is kept.
        queue.offer(paramMap);
    }

    @Override
    public void run() {
        // Loops until destroy, and exceptions are logged so the worker thread never dies before.
        while (running) {
            try {
                run0();
            }
            catch (Exception e) {
                LOGGER.error(e.toString(), e);
            }
        }
    }

    /**
     * One pass over all keys, called repeatedly by run; a key whose topic maps to no configured
     * address is skipped every pass.
     */
    private void run0() throws InterruptedException {
        String extendDeviceType;
        Address addr;
        Boolean isDtuProtocol;

        for (Map.Entry<String, ArrayBlockingQueue<Map<String, Object>>> entry : map.entrySet()) {
            addr = null;
            isDtuProtocol = null;

            // The topic from the key selects both the target address and whether the channel uses
            // the DTU protocol; the last two types use a plain channel.
            extendDeviceType = ExtendDeviceTopicUtil.getExtendDeviceType(getTopic(entry.getKey()));
            switch (extendDeviceType) {
                case "UHF18":
                    addr = dispatchDasConfig.getRfidUhf18();
                    isDtuProtocol = true;
                    break;
                case "RFJTX":
                    addr = dispatchDasConfig.getRfidJt();
                    isDtuProtocol = true;
                    break;
                case "NANCE":
                    addr = dispatchDasConfig.getLiquidNc();
                    isDtuProtocol = true;
                    break;
                case "FCONG":
                    addr = dispatchDasConfig.getLiquidFc();
                    isDtuProtocol = true;
                    break;
                case "SOWAY":
                    addr = dispatchDasConfig.getLiquidSw();
                    isDtuProtocol = true;
                    break;
                case "WEHZX":
                    addr = dispatchDasConfig.getWeHz();
                    isDtuProtocol = true;
                    break;
                case "WTHZX":
                    addr = dispatchDasConfig.getWeightHangZhou();
                    isDtuProtocol = true;
                    break;
                case "WTHDX":
                    addr = dispatchDasConfig.getWeightHanDe();
                    isDtuProtocol = true;
                    break;
                case "WEBOD":
                    addr = dispatchDasConfig.getWeightBoard();
                    isDtuProtocol = false;
                    break;
                case "KLONG":
                    addr = dispatchDasConfig.getKeLong();
                    isDtuProtocol = false;
                    break;
                default:
            }

            if (addr == null) {
                continue;
            }

            String sn = getDeviceCode(entry.getKey());
            // The client id combines the device code with the interface id as a one-byte hex
            // string, which msgReceived later splits back into these two parts.
            String id = Utils.getNettyClientId(sn, ByteUtil.toHexString(getInterfaceId(entry.getKey()).byteValue()));
            boolean channelActive = clientService.hasActiveChannel(id, addr.getHost(), addr.getPort());
            // With no active channel the message is left queued: the pass connects, waits 30 ms
            // and moves on, and the send is tried on a later pass once the channel is up.
            if (!channelActive) {
                try {
                    clientService.connect(id, isDtuProtocol, addr.getHost(), addr.getPort(), this);
                }
                catch (Exception e) {
                    LOGGER.error(e.toString(), e);
                }

                TimeUnit.MILLISECONDS.sleep(30);
                continue;
            }

            try {
                // peek leaves the message in place and returns null for an empty queue, which is
                // skipped here.
                Map<String, Object> paramMap = entry.getValue().peek();
                if (MapUtils.isEmpty(paramMap)) {
                    continue;
                }

                // The message's date_time is cached under the client id's time key before sending.
                ccs.putObject(Utils.getTimeCcskey(id), paramMap.get("date_time"));

                Object data = paramMap.get("data");
                byte[] bytes = Base64.getDecoder().decode(data.toString());
                clientService.send(id, addr.getHost(), addr.getPort(), bytes, isDtuProtocol, this);
                // Removed only after send returns, so a failed decode or send leaves the message
                // in the slot and it is retried on the next pass.
                entry.getValue().remove();
            }
            catch (Exception e) {
                LOGGER.error(e.toString(), e);
            }
        }

    }

    private String getKey(String topic, String deviceCode, int interfaceId) {
        return Joiner.on(":").join(deviceCode, interfaceId, topic);
    }

    private String getDeviceCode(String key) {
        return Splitter.on(":").splitToList(key).get(0);
    }

    private Integer getInterfaceId(String key) {
        return Integer.parseInt(Splitter.on(":").splitToList(key).get(1));
    }

    private String getTopic(String key) {
        return Splitter.on(":").splitToList(key).get(2);
    }

    @Override
    public void msgReceived(String id, byte[] bytes) {
        LOGGER.info("msgReceived targetId[{}] hexStr[{}]", id, ByteUtil.bytesToHexString(bytes));

        // sourceDevice[0] is the device code and sourceDevice[1] the interface id in hex, matching
        // the client id built in run0.
        String[] sourceDevice = Utils.getNettySourceDevice(id);
        String deviceCode = sourceDevice[0];
        String interfaceId = sourceDevice[1];

        // 推送到dms
        send0x23("vehic", deviceCode, Integer.parseInt(interfaceId, 16), bytes);
    }

    /**
     * Wraps the reply bytes as a cloud-originated message of code 23 addressed to the given
     * device, with the bytes Base64-encoded into data and date_time set to now.
     */
    private void send0x23(String deviceType, String deviceCode, Integer interfaceId, byte[] data) {
        DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
        newMsg.setMsgCode("23");
        newMsg.setTargetDeviceType(deviceType);
        newMsg.setTargetDeviceId(deviceCode);

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("status_code", 0);
        paramMap.put("date_time", System.currentTimeMillis());
        paramMap.put("inter_type", 0);
        paramMap.put("interfaceId", interfaceId);
        paramMap.put("baud_rate", 2);
        paramMap.put("data", Base64.getEncoder().encodeToString(data));

        newMsg.setParams(paramMap);

        dmsFeignClient.sendMsg(newMsg);
    }
}
