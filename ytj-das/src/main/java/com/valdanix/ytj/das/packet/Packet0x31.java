/*
 * Decodes and encodes the "31" fault status notice. unPack0 reads a status byte, a 32-bit fault
 * word and a date-time, in that order. It spreads bits 0 to 9 of the word into boolean entries of
 * the parameter map. It then builds one alarm map from bits 3 to 5 and 8 to 11 and stores it as a
 * one-element list under alarmContent. packet0 writes back only the status byte and the time.
 */
package com.valdanix.ytj.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 车辆发送故障状态通知消息
 * 
 */
public class Packet0x31 extends BasePacket {

    public Packet0x31() {
        super("31");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        os.writeByte((Integer) super.get("status_code"));
        os.writeTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // Stored as an Integer, which is the type packet0 casts status_code back to.
        int status = is.readByte();
        getParamMap().put("status_code", status);

        // ***********************故障标志内容****************/
        int statusInt = is.readInt();
        // 是否拍照麦克风故障
        getParamMap().put("microphone", (statusInt & 0x01) == 0x00 ? false : true);
        // 是否OBD故障
        getParamMap().put("obd", (statusInt & 0x02) == 0x00 ? false : true);
        // 是否摄像头故障
        getParamMap().put("camera", (statusInt & 0x04) == 0x00 ? false : true);
        // 是否COM4 口故障
        getParamMap().put("com4", (statusInt & 0x08) == 0x00 ? false : true);
        // 是否COM5口故障
        getParamMap().put("com5", (statusInt & 0x10) == 0x00 ? false : true);
        // 是否COM6口故障
        getParamMap().put("com6", (statusInt & 0x20) == 0x00 ? false : true);
        // 是否点火失败
        getParamMap().put("ignition", (statusInt & 0x40) == 0x00 ? false : true);
        // 是否灭火失败
        getParamMap().put("fire", (statusInt & 0x80) == 0x00 ? false : true);
        // 是否GPS故障
        getParamMap().put("gps", (statusInt & 0x100) == 0x00 ? false : true);
        // 是否SD故障
        getParamMap().put("sd", (statusInt & 0x200) == 0x00 ? false : true);

        getParamMap().put("gps_datetime", is.readDateTime());

        Map<String, Object> alarmParams = Maps.newHashMap();
        // Bits 8 and 9 are inverted for alarms, so a clear gps or sd bit gives a true alarm. The
        // gps and sd entries above are true when the bit is set.
        alarmParams.put("gnssModuleFailureAlarm", (statusInt & 0x100) == 0 ? true : false); // gnss模块故障
        alarmParams.put("sdFailureAlarm", (statusInt & 0x200) == 0 ? true : false);
        // For bits 10 and 11 a set bit raises the alarm. For example, a word of 0x400 gives
        // oilDeviceFailureAlarm true and rfidDeviceAlarm false, and both gnss and sd alarms true
        // because bits 8 and 9 are clear.
        alarmParams.put("oilDeviceFailureAlarm", (statusInt & 0x400) == 0x00 ? false : true); // 收油器故障
        alarmParams.put("rfidDeviceAlarm", (statusInt & 0x800) == 0x00 ? false : true); // 射频设备故障

        alarmParams.put("com4Alarm", (statusInt & 0x08) == 0x00 ? false : true); // COM4
        alarmParams.put("com5Alarm", (statusInt & 0x10) == 0x00 ? false : true); // COM5
        alarmParams.put("com6Alarm", (statusInt & 0x20) == 0x00 ? false : true); // COM6

        // This reuses the Date stored under gps_datetime, so the time must be read before this
        // line.
        alarmParams.put("gpsTime", getParamMap().get("gps_datetime"));

        List<Map<String, Object>> alarmMapList = Lists.newArrayList();
        alarmMapList.add(alarmParams);
        getParamMap().put("alarmContent", alarmMapList);
    }
}
