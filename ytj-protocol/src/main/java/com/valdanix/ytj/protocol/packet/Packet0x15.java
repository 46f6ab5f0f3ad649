/*
 * Handles a multimedia photo. A status byte is sent with an optional duration; incoming, the
 * duration is read only for status 0x10.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 多媒体拍照
 */
public class Packet0x15 extends BasePacket {

    public Packet0x15() {
        super("15");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        // The duration goes out only for status 0, and only when it is present and non-negative as
        // a short.
        if(status.byteValue()==0){
            Number duration = (Number)super.get("duration");
            if(duration!= null && duration.shortValue()>=0){
                os.writeShort(duration.shortValue());
            }
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        final byte status = is.readByte();
        put("status_code",status);
        // Other statuses leave duration out of the map.
        if(status == (byte)0x10){
            final short duration = is.readShort();
            put("duration",duration);
        }
    }
}
