/*
 * Handles sleep and wake. Status and park_type bytes are always sent, followed by an optional
 * duration. The decode side mirrors this but expects the duration only for status 0x10.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 休眠唤醒
 */
public class Packet0x16 extends BasePacket {

    public Packet0x16() {
        super("16");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        Number parkType = (Number) super.get("park_type");
        // park_type is required; a null value fails on byteValue, and packet logs the error and
        // sets no body.
        os.write(parkType.byteValue());
        // Duration follows only for status 0 and only when it is non-negative as a short.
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
        final byte parkType = is.readByte();
        put("park_type", parkType);
        // With any status other than 0x10 the body ends after the two leading bytes.
        if(status == (byte)0x10){
            final short duration = is.readShort();
            put("duration",duration);
        }
    }
}
