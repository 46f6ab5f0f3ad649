/*
 * Carries packet "FF" as two bytes, a status code and an ill code. Both are written from, and read
 * into, the same two keys.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class Packet0xFF extends BasePacket {

    public Packet0xFF() {
        super("FF");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Both values must be stored as Integer. Decoding stores them as signed ints, so for
        // example 0x80 becomes -128.
        os.writeByte((Integer) super.get("status_code"));
        os.writeByte((Integer) super.get("status_ill_code"));
    }


    /**
     *           状态代码 STATUS_CODE(U8)
     *           非法代码 ILL_STATUS_CODE(U8)
     * */
    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        int status = is.readByte();
        int ill_status = is.readByte();
        super.put("status_code", status);
        super.put("status_ill_code", ill_status);

    }
}
