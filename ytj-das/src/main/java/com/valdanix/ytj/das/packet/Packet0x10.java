/*
 * Heartbeat 0x10: the reply holds only status_code, which must be an Integer, and the incoming
 * body is read as a single status byte.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * gps心跳消息
 *
 */
public class Packet0x10 extends BasePacket {

    public Packet0x10() {
        super("10");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        os.writeByte((Integer) super.get("status_code"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        getParamMap().put("status_code", is.readByte());
    }
}
