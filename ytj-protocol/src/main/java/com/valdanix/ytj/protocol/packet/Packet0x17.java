/*
 * Handles the firmware version query. A status byte is sent; the reply holds a status byte and two
 * ints.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 固件版本查询
 */
public class Packet0x17 extends BasePacket {

    public Packet0x17() {
        super("17");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        os.writeByte((int) super.get("status_code"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // Stored as int, so the map holds an Integer here, unlike the packets that store a Byte.
        final int status = is.readByte();
        getParamMap().put("status_code", status);
        getParamMap().put("dev_model", is.readInt());
        getParamMap().put("sw_ver", is.readInt());
    }
}
