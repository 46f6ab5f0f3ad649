/*
 * Builds cloud-bound device messages on behalf of a vehicle device and hands them to the injected
 * MsgSender, returning its boolean result. Each public send method picks a command code ("00",
 * "33" or "23") and a parameter map from PacketUtil. All of them funnel through the private
 * sendMsg, so every message gets the same target id from DasConfig and the same "vehic" source
 * kind.
 */
package com.valdanix.ytj.client.check.service;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.ncs.MsgSender;
import com.valdanix.ytj.client.cfg.DasConfig;
import com.valdanix.ytj.client.check.util.PacketUtil;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PacketSendService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PacketSendService.class);

    @Autowired
    private MsgSender msgSender;

    @Autowired
    private DasConfig dasConfig;

    /**
     *
     * @param deviceCode 云通机硬编码，例如：EBA34
     * @param msgCode 命令码，例如：00，33等
     * @param paramMap 参数部分内容
     */
    private boolean sendMsg(String deviceCode, String msgCode, Map<String, Object> paramMap){
        DeviceMsg msg = DeviceMsg.newMsgToCloud( msgCode);
        // Every message is addressed to the id in DasConfig; the caller's device code only names
        // the source device.
        msg.setTargetDeviceId(dasConfig.getId());
        msg.setSourceDevice( "vehic", deviceCode);
        msg.setParams(paramMap);
        return msgSender.sendMsg(msg);
    }

    public boolean sendLogin(String deviceCode){
        return sendMsg(deviceCode, "00", PacketUtil.get0x00(deviceCode));
    }

    public boolean sendGps(String deviceCode, Date time){
        return sendMsg(deviceCode, "33", PacketUtil.get0x33(time));
    }

    public boolean sendRfid(String deviceCode, Date time){
        // Five methods share command code "23" and differ only in the map PacketUtil builds, so
        // receivers must tell them apart by map contents such as interfaceId and data.
        return sendMsg(deviceCode, "23", PacketUtil.get0x2320ForRfid(time));
    }

    public boolean sendWeight(String deviceCode, Date time){
        return sendMsg(deviceCode, "23", PacketUtil.get0x2320ForWeight(time));
    }

    public boolean sendHandWeight(String deviceCode, Date time){
        return sendMsg(deviceCode, "23", PacketUtil.getForHandWeight(time));
    }

    public boolean sendBoardWeight(String deviceCode, Date time){
        return sendMsg(deviceCode, "23", PacketUtil.getForBoardWeight(time));
    }

    public boolean sendLiquidNanCe(String deviceCode, Date time){
        return sendMsg(deviceCode, "23", PacketUtil.get0x2320ForLiquidNanCe(time));
    }

}
