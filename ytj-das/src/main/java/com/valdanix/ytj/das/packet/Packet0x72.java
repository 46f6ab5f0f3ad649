/*
 * Builds and parses the body of packet type "72" through the inherited field map: packing writes a
 * status byte plus, for status zero, extra upgrade data; unpacking reads a status byte and a
 * result byte.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class Packet0x72 extends BasePacket{

    public Packet0x72() {
        super("72");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        int status = (Integer)super.get("status_code");
        os.writeByte(status);
        // A nonzero status writes only the status byte, while zero also appends "ru_ofs" as an int
        // and the hex-decoded "rmt_upg" bytes.
        switch(status){
        case 0x00:
            os.writeInt(Integer.parseInt(super.get("ru_ofs").toString()));
            os.write(ByteUtil.hexStringToBytes(super.get("rmt_upg").toString()));
        break;
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        int status = is.readByte();
        super.put("status_code", status);
        byte result = is.readByte();
        super.put("ru_result", result);
    }

}
