/*
 * Handles terminal registration. Outgoing, it writes a status byte and a date-time. Incoming, it
 * parses fixed device fields and treats the rest of the body as the vehicle name.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 终端注册
 */
public class Packet0x00 extends BasePacket {

    public Packet0x00() {
        super("00");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // The cast to int needs an Integer in the map, not a Byte or a String.
        os.writeByte((int) super.get("status_code"));
        os.writeDateTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        int msgLen = super.getMessageBody().length;
        put("status_code", is.readByte());
        put("vehicle_type", is.readByte());
        put("cpu", ByteUtil.bytesToHexString(is.readByteArray(16)));
        put("vehicle_id", ByteUtil.bytesToHexString(is.readByteArray(4)));
        // 剩余字节为车辆名称（前面固定字段共22字节）
        byte[] vehicleNameBytes = is.readByteArray(msgLen - 22);
        put("vehicle_name", ByteUtil.bytesToHexString(vehicleNameBytes));
        // vehicle_no gets the same hex string as vehicle_name.
        put("vehicle_no", get("vehicle_name"));
    }
}
