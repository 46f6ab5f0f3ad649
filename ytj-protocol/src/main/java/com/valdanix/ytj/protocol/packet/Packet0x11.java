/*
 * Handles setting the centre IP. The status byte is always sent; the address string follows only
 * when the status is 0. Decoding reads only the status.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 中心设置IP
 */
public class Packet0x11 extends BasePacket {

    public Packet0x11() {
        super("11");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Parsing from toString accepts a status stored as a String or as any Number type.
        Byte status = Byte.parseByte(super.get("status_code").toString());
        os.write(status);
        if (status == 0){
            String server_ip_port = (String)super.get("server_ip_port");
            // The address is sent NUL-terminated, and a terminator is added only if one is not
            // already there.
            if (!server_ip_port.endsWith("\0")) {
                server_ip_port = server_ip_port + "\0";
            }
            os.write(ByteUtil.getBytes(server_ip_port));
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        put("status_code", is.readByte());
    }
}
