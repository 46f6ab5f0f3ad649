/*
 * Handles multimedia settings: a status byte and a switch byte, then extra fields that depend on
 * the status. The key "swtiching" is used for both encode and decode.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 多媒体设置
 */
public class Packet0x14 extends BasePacket {

    public Packet0x14() {
        super("14");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        Number switching = (Number) super.get("swtiching");
        os.write(switching.byteValue());
        // For status 0, effectiveLevel (one byte) and speed follow. Both must be present, or the
        // cast or unboxing fails.
        if (status.byteValue() ==0){
            Number effectiveLevel = (Number) super.get("effectiveLevel");
            os.write(effectiveLevel.byteValue());
            Number speed = (Number) super.get("speed");
            os.writeShort(speed.shortValue());
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        final byte status = is.readByte();
        put("status_code", status);
        final byte switching = is.readByte();
        put("swtiching", switching);

        // Statuses 0x00, 0x01 and 0x10 carry an effective level. Only 0x10 also carries speed. Any
        // other status reads just the first two bytes.
        if (status == 0x00 || status == 0x01 || status == 0x10) {
            // The level byte is widened to short, so a byte of 0xFF is stored as -1.
            short effectiveLevel  = (short) is.readByte();
            put("effectiveLevel", effectiveLevel);
            if (status == 0x10) {
                short speed = is.readShort();
                put("speed", speed);
            }
        }
    }
}
