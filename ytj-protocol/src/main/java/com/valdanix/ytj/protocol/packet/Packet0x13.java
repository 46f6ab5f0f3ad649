/*
 * Handles fault-light reset. The layout is like the mileage reset, but on encode the interval is
 * sent only for status 0.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 故障灯复位
 */
public class Packet0x13 extends BasePacket {

    public Packet0x13() {
        super("13");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        // Status 0 is the only case that can carry an interval outward. Even then, a null or
        // negative short value is omitted.
        if (status.byteValue() == 0) {
            Number interval = (Number) super.get("interval");
            if (interval != null && interval.shortValue() >= 0) {
                os.writeShort(interval.shortValue());
            }
        }

    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        final byte status = is.readByte();
        put("status_code", status);
        // Incoming, an interval follows only status 0x10.
        if (status == (byte) 0x10) {
            final short interval = is.readShort();
            put("interval", interval);
        }
    }
}
