/*
 * Handles mileage reset: a status byte, plus an optional interval. Encode and decode use different
 * conditions for the interval.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 里程重置
 */
public class Packet0x12 extends BasePacket {

    public Packet0x12() {
        super("12");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        Number interval = (Number) super.get("interval");
        // A missing interval, or one whose short value is negative, is left out. For example,
        // 40000 becomes -25536 as a short and is not written.
        if (interval != null && interval.shortValue() >= 0) {
            os.writeShort(interval.shortValue());
        }


    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        final byte status = is.readByte();
        put("status_code", status);
        // The interval is read only for status 0x10; for any other status the body holds just the
        // status byte.
        if (status == (byte) 0x10) {
            final short interval = is.readShort();
            put("interval", interval);
        }
    }
}
