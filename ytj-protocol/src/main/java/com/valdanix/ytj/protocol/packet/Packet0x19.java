/*
 * Handles the liquid-level query. Outgoing status 0x10 carries a NUL-terminated pass-through
 * string. Incoming, status 0 carries a fuel reading and 0x10 carries a pass-through text.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.vehicle.common.LiquidAcsSourceEnum;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 液位查询
 */
public class Packet0x19 extends BasePacket {

    public Packet0x19() {
        super("19");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        // Only status 0x10 adds the text, followed by a zero byte as terminator.
        if (status.byteValue() == 0x10) {
            String transmissionString = (String) super.get("transmissionString");
            os.write(ByteUtil.getBytes(transmissionString));
            os.write((byte) 0);
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        put("status_code", status);
        // Status 0 is a fuel-gauge reading: an unsigned value, so 0xFFFF reads as 65535, in
        // litres.
        if (status == 0) {
            put("acsSource", LiquidAcsSourceEnum.OBD_FUEL_GAUGE.name());
            put("remainVal", is.readUnsignedShort());
            put("remainUnit", "L");
        } else if (status == (byte) 0x10) {
            // All remaining bytes are taken. trim strips the trailing NUL and any spaces, because
            // both are at or below the space character.
            byte[] bytes = new byte[is.available()];
            is.readFully(bytes);
            String message = ByteUtil.getAsciiString(bytes).trim();
            put("transmissionString", message);
        }
    }
}
