/*
 * Packs and unpacks packet type "FF", whose body is two bytes kept in the inherited field map as
 * "status_code" and "status_ill_code".
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class Packet0xFF extends BasePacket{
    public Packet0xFF() {
        super("FF");
    }
    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Both fields must hold Integer values before packing, or the casts fail.
        os.writeByte((Integer) super.get("status_code"));
        os.writeByte((Integer) super.get("status_ill_code"));
    }
    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        //只有拆包才会调用
        int status = is.readByte();
        int ill_status = is.readByte();
        super.put("status_code", status);
        super.put("status_ill_code", ill_status);
    }
}
