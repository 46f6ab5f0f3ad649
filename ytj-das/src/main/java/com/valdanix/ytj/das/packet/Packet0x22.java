/*
 * Peripheral upgrade command 0x22. Encoding writes the status and device type bytes, then the
 * external_device_data bytes if any; decoding reads only the two bytes.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 中心服务器发送车辆外设升级控制指令消息
 * 
 */
public class Packet0x22 extends BasePacket {

    public Packet0x22() {
        super("22");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Both fields must be Byte objects; an Integer would fail these casts.
        os.writeByte(((Byte) super.get("status_code")).byteValue());
        os.writeByte(((Byte) super.get("external_device_type")).byteValue());

        byte[] data = (byte[]) super.get("external_device_data");
        if (data != null && data.length > 0) {
            os.write(data);
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        getParamMap().put("status_code", is.readByte());
        getParamMap().put("external_device_type", is.readByte());
    }
}
