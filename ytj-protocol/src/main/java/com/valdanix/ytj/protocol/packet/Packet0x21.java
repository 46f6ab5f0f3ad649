/*
 * Handles photo-parameter settings. Status and camera number are always sent, and status 0 adds an
 * interval and a resolution. Incoming, those two fields follow only status 0x10.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 拍照参数设置
 */
public class Packet0x21 extends BasePacket {

    public Packet0x21() {
        super("21");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number)super.get("status_code");
        os.write(status.byteValue());
        // cameraNumber must be present, or byteValue fails and packet logs the error without
        // setting a body.
        Number cameraNumber = (Number) super.get("cameraNumber");
        os.write(cameraNumber.byteValue());
        if (status.byteValue() == 0){
            Number interval = (Number)super.get("interval");
            // An interval above the short range is passed as an int, so what is written depends on
            // how writeShort handles it.
            os.writeShort(interval.intValue());
            Number resolution = (Number)super.get("resolution");
            os.write(resolution.byteValue());
        }

    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        final byte status = is.readByte();
        put("status_code",status);
        final byte cameraNumber = is.readByte();
        put("cameraNumber",cameraNumber);
        if(status == (byte)0x10){
            // The interval is read unsigned, so 0xFFFF is stored as 65535 rather than -1.
            final int interval = is.readUnsignedShort();
            put("interval",interval);
            final byte resolution = is.readByte();
            put("resolution",resolution);
        }
    }
}
