/*
 * Decodes an environment data report (type "41") into flat map entries and encodes a reply of the
 * status byte and time. unPack0 reads a fixed header of status, GPS length, time and a 32-bit
 * module status, then hands the stream to a status-specific reader that knows the sensor layout.
 * Status 0x00 and 0x05 select different channel counts. Any other status is logged and its sensor
 * bytes stay unread. Unlike in the position report, the GPS length is stored but does not change
 * what is read.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 环境数据信息上报
 */
public class Packet0x41 extends BasePacket {

    public Packet0x41() {
        super("41");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // packet0 expects status_code as a Byte and gps_datetime as a Long of milliseconds, which
        // is the form unPack0 stores.
        os.write((Byte) super.get("status_code"));
        Long time = (Long) super.get("gps_datetime");

        os.writeTime(new Date(time));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        // 数据包含数据包状态代码
        super.put("status_code", status);

        // The length is kept only as gps_length; the timestamp is read next whatever its value.
        byte gpsLength = is.readByte();
        super.put("gps_length", gpsLength);

        // 设备时间，精确到秒
        super.put("gps_datetime", is.readDateTime().getTime());

        //模块状态
        int statusInt = is.readInt();
        // Bits 0 to 9 of the module status map to ten flags in the same order as in the position
        // report.
        super.put("microphone", (statusInt & (0x01)) != 0);
        super.put("obd", (statusInt & (0x01 << 1)) != 0);
        super.put("camera", (statusInt & (0x01 << 2)) != 0);
        super.put("com4", (statusInt & (0x01 << 3)) != 0);
        super.put("com5", (statusInt & (0x01 << 4)) != 0);
        super.put("com6", (statusInt & (0x01 << 5)) != 0);
        super.put("ignition", (statusInt & (0x01 << 6)) != 0);
        super.put("fire", (statusInt & (0x01 << 7)) != 0);
        super.put("gps", (statusInt & (0x01 << 8)) != 0);
        super.put("sd", (statusInt & (0x01 << 9)) != 0);
        // 类型0
        if (status == (byte) 0x00) {
            unPackForStatus00(is);
        } else if (status == (byte) 0x05) { // 类型5
            unPackForStatus05(is);
        } else {
            // For any other status, no entries beyond the header are set.
            logger.error("unsupported status code[{}]", status);
        }

    }



    /**
     * Layout 0x00 is two infrared records followed by eight analog records, ten records in all.
     */
    protected void unPackForStatus00(ProtocolInputStream is) throws IOException {
            super.put("infrared_0_state", is.readByte() != 0);
            super.put("infrared_0_value", is.readUnsignedShort());
            super.put("infrared_1_state",is.readByte() != 0);
            super.put("infrared_1_value",is.readUnsignedShort());

            super.put("analog_0_state", is.readByte() != 0);
            super.put("analog_0_value", is.readUnsignedShort());
            super.put("analog_1_state", is.readByte() != 0);
            super.put("analog_1_value", is.readUnsignedShort());
            super.put("analog_2_state", is.readByte() != 0);
            super.put("analog_2_value", is.readUnsignedShort());
            super.put("analog_3_state", is.readByte() != 0);
            super.put("analog_3_value", is.readUnsignedShort());
            super.put("analog_4_state", is.readByte() != 0);
            super.put("analog_4_value", is.readUnsignedShort());
            super.put("analog_5_state", is.readByte() != 0);
            super.put("analog_5_value", is.readUnsignedShort());
            super.put("analog_6_state", is.readByte() != 0);
            super.put("analog_6_value", is.readUnsignedShort());
            super.put("analog_7_state", is.readByte() != 0);
            super.put("analog_7_value", is.readUnsignedShort());
    }

    /**
     * Layout 0x05 is four infrared records followed by four analog records, so analog_4 to
     * analog_7 are never set here.
     */
    protected void unPackForStatus05(ProtocolInputStream is)
            throws IOException {
            super.put("infrared_0_state", is.readByte() != 0);
            super.put("infrared_0_value", is.readUnsignedShort());
            super.put("infrared_1_state", is.readByte() != 0);
            super.put("infrared_1_value", is.readUnsignedShort());
            super.put("infrared_2_state", is.readByte() != 0);
            super.put("infrared_2_value", is.readUnsignedShort());
            super.put("infrared_3_state", is.readByte() != 0);
            super.put("infrared_3_value", is.readUnsignedShort());

            super.put("analog_0_state", is.readByte() != 0);
            super.put("analog_0_value", is.readUnsignedShort());
            super.put("analog_1_state", is.readByte() != 0);
            super.put("analog_1_value", is.readUnsignedShort());
            super.put("analog_2_state", is.readByte() != 0);
            super.put("analog_2_value", is.readUnsignedShort());
            super.put("analog_3_state", is.readByte() != 0);
            super.put("analog_3_value", is.readUnsignedShort());
    }
}
