/*
 * Reads and writes packet "41" through the key/value map kept by BasePacket. unPack0 reads a
 * status code, a GPS length byte, a date-time and a 32-bit flag word that it splits into ten
 * boolean keys. It then passes the rest of the stream to one of two channel readers, chosen by the
 * status code. packet0 writes only the status code and the GPS time, far fewer fields than unPack0
 * reads.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

public class Packet0x41 extends BasePacket {

    public Packet0x41() {
        super("41");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code must be stored as a Byte, because the cast rejects other Number types.
        // gps_datetime must be epoch milliseconds as a Long; a missing value fails when it is
        // unboxed.
        os.write(((Byte) super.get("status_code")).byteValue());
        Long time = (Long) super.get("gps_datetime");
        os.writeTime(new Date(time));
    }

    /**
     * 状态代码STATUS_CODE(U8) + GPS_LENGTH(U8) + GPS日期时间 + 状态标志(U32)，
     * 其后按状态代码 0x00 / 0x05 解析 STATUS_DATA。
     * */
    @Override
    @SuppressWarnings("Duplicates")
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);

        // This value is only stored; no read below uses it for a length.
        byte gpsLength = is.readByte();
        super.put("gps_length", gpsLength);

        super.put("gps_datetime", is.readDateTime().getTime());

        // Each flag is one bit of this word, lowest bit first. For example, raw 0x41 (65) sets
        // bits 0 and 6, so microphone and ignition are true and the other eight are false.
        int statusInt = is.readInt();
        super.put("microphone", (statusInt & 1) != 0);
        super.put("obd", (statusInt & 2) != 0);
        super.put("camera", (statusInt & 4) != 0);
        super.put("com4", (statusInt & 8) != 0);
        super.put("com5", (statusInt & 16) != 0);
        super.put("com6", (statusInt & 32) != 0);
        super.put("ignition", (statusInt & 64) != 0);
        super.put("fire", (statusInt & 128) != 0);
        super.put("gps", (statusInt & 256) != 0);
        super.put("sd", (statusInt & 512) != 0);

        // For any code other than 0x00 or 0x05, the channel bytes stay unread and no channel keys
        // are set, but the flag keys above are already stored.
        if (status == 0x00) {
            unPackForStatus00(is);
        } else if (status == 0x05) {
            unPackForStatus05(is);
        } else {
            logger.error("unsupported status code[{}]", status);
        }
    }

    /**
     * Reads two infrared and then eight analog channels. Each is a state byte, where any non-zero
     * value means true, followed by an unsigned 16-bit value (0..65535), 30 bytes in all. The
     * fields carry no tags, so reordering reads shifts every later value.
     */
    protected void unPackForStatus00(ProtocolInputStream is) throws IOException {
        // 红外 0~1、模拟信号 0~7，各为 状态数据(U8) + 数值(U16)

        super.put("infrared_0_state", is.readByte() != 0x00);
        super.put("infrared_0_value", is.readUnsignedShort());

        super.put("infrared_1_state", is.readByte() != 0x00);
        super.put("infrared_1_value", is.readUnsignedShort());

        super.put("analog_0_state", is.readByte() != 0x00);
        super.put("analog_0_value", is.readUnsignedShort());
        super.put("analog_1_state", is.readByte() != 0x00);
        super.put("analog_1_value", is.readUnsignedShort());
        super.put("analog_2_state", is.readByte() != 0x00);
        super.put("analog_2_value", is.readUnsignedShort());
        super.put("analog_3_state", is.readByte() != 0x00);
        super.put("analog_3_value", is.readUnsignedShort());
        super.put("analog_4_state", is.readByte() != 0x00);
        super.put("analog_4_value", is.readUnsignedShort());
        super.put("analog_5_state", is.readByte() != 0x00);
        super.put("analog_5_value", is.readUnsignedShort());
        super.put("analog_6_state", is.readByte() != 0x00);
        super.put("analog_6_value", is.readUnsignedShort());
        super.put("analog_7_state", is.readByte() != 0x00);
        super.put("analog_7_value", is.readUnsignedShort());
    }

    /**
     * Uses the same three-byte pairs with four infrared and four analog channels, 24 bytes in all,
     * so analog_4 to analog_7 stay unset for this status.
     */
    protected void unPackForStatus05(ProtocolInputStream is) throws IOException {
        super.put("infrared_0_state", is.readByte() != 0x00);
        super.put("infrared_0_value", is.readUnsignedShort());

        super.put("infrared_1_state", is.readByte() != 0x00);
        super.put("infrared_1_value", is.readUnsignedShort());

        super.put("infrared_2_state", is.readByte() != 0x00);
        super.put("infrared_2_value", is.readUnsignedShort());

        super.put("infrared_3_state", is.readByte() != 0x00);
        super.put("infrared_3_value", is.readUnsignedShort());

        super.put("analog_0_state", is.readByte() != 0x00);
        super.put("analog_0_value", is.readUnsignedShort());
        super.put("analog_1_state", is.readByte() != 0x00);
        super.put("analog_1_value", is.readUnsignedShort());
        super.put("analog_2_state", is.readByte() != 0x00);
        super.put("analog_2_value", is.readUnsignedShort());
        super.put("analog_3_state", is.readByte() != 0x00);
        super.put("analog_3_value", is.readUnsignedShort());
    }

}
