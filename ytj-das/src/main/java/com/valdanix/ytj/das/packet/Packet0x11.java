/*
 * Server address message 0x11. Encoding writes the status byte and, only for status 0x00, the
 * server_ip_port text; decoding reads just the status.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 中心服务器IP和端口消息
 * 
 */
public class Packet0x11 extends BasePacket {

    public Packet0x11() {
        super("11");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Parsing the text form accepts a Byte, an Integer or a decimal String.
        Byte status = Byte.parseByte(super.get("status_code").toString());
        os.write(status.byteValue());

        if (status.byteValue() == 0x00) {
            String serverIpPort = (String) super.get("server_ip_port");
            // A missing trailing NUL is appended, so for status 0x00 the device always receives a
            // terminated string.
            if (!serverIpPort.endsWith("\0")) {
                serverIpPort = serverIpPort + "\0";
            }

            byte[] serverIpPortBytes = ByteUtil.getBytes(serverIpPort);
            os.write(serverIpPortBytes);
        }

    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        super.put("status_code", is.readByte());
    }

}
