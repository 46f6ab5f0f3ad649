/*
 * Decodes a status report into flags and an optional fault list, and packs a reply of a status
 * code and a time. unPack0 reads a status code, a status word and a date-time. It turns bits 0 to
 * 9 of the word into boolean keys, then records a fault for each watched bit that is clear.
 * packet0 needs status_code as an Integer and gps_datetime as a Date, which is what unPack0
 * stores.
 */
package com.valdanix.ytj.protocol.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * 终端状态信息上报
 */
public class Packet0x31 extends BasePacket {

    public Packet0x31() {
        super("31");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code
        os.writeByte((int) super.get("status_code"));
        // gps_datetime
        os.writeTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 status_code
        int code = is.readByte();
        this.getParamMap().put("status_code", code);
        // 2 status
        int status = is.readInt();
        Date datetime = is.readDateTime();

        this.put("microphone", isBitIsOne(status, 0));
        this.put("obd", isBitIsOne(status, 1));
        this.put("camera", isBitIsOne(status, 2));
        this.put("com4", isBitIsOne(status, 3));
        this.put("com5", isBitIsOne(status, 4));
        this.put("com6", isBitIsOne(status, 5));
        this.put("ignition", isBitIsOne(status, 6));
        this.put("fire", isBitIsOne(status, 7));
        this.put("gps", isBitIsOne(status, 8));
        this.put("sd", isBitIsOne(status, 9));
        // 3 状态日期时间
        this.put("gps_datetime", datetime);

        // Faults are marked by cleared bits. Example: status 0xEFF has bit 8 clear and bits 3-5
        // and 9-11 set, so gps is false and the map gets only gnssModuleFailureAlarm.
        Map<String, Object> alarmMap = Maps.newHashMap();
        // 报警字段 start
        putMapOnBitZero(alarmMap, status, 8, "gnssModuleFailureAlarm");// GNSS模块发生故障
        putMapOnBitZero(alarmMap, status, 9, "sdFailureAlarm");// SD存储故障
        putMapOnBitZero(alarmMap, status, 10, "oilDeviceFailureAlarm");// 油量检测设备故障
        putMapOnBitZero(alarmMap, status, 11, "rfidDeviceAlarm");// RFID/开关量设备故障


        putMapOnBitZero(alarmMap, status, 3, "com4Alarm");// 串口4故障
        putMapOnBitZero(alarmMap, status, 4, "com5Alarm");// 串口5故障
        putMapOnBitZero(alarmMap, status, 5, "com6Alarm");// 串口6故障

        // A status with every watched bit set leaves the map empty, so alarmContent is added only
        // when a fault was found. It is a one-element list holding the faults plus gpsTime, the
        // Date read above.
        if (MapUtils.isNotEmpty(alarmMap)) {
            alarmMap.put("gpsTime", this.get("gps_datetime"));
            List<Map<String, Object>> alarmMapList = Lists.newArrayList();
            alarmMapList.add(alarmMap);
            this.getParamMap().put("alarmContent", alarmMapList);

        }


    }

    private boolean isBitIsOne(long statusInt, int bitIndex) {
        // >> binds tighter than &, so the word is shifted first and then masked to its lowest bit.
        long bitValue = statusInt >> bitIndex & 1;
        if (bitValue == 0) {
            return false;
        } else {
            return true;
        }
    }

    private void putMapOnBitZero(Map<String, Object> map, long status, int bitIndex, String key) {
        boolean flag = isBitIsOne(status, bitIndex);
        if (flag) {//0:发生故障   1:没发生故障
            return;
        }
        map.put(key, true);
    }
}
