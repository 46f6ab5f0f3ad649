/*
 * Handles the heartbeat. A single status byte is written on encode and read on decode.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 心跳接收
 */
public class Packet0x10 extends BasePacket {

    public Packet0x10() {
        super("10");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // The status must be stored as an Integer for this cast to work.
        os.writeByte((int) super.get("status_code"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        getParamMap().put("status_code", is.readByte());

    }
}
