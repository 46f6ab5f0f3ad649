/*
 * Decodes a request of status code, data offset, data length and message code, and packs a reply
 * of status code and handle code.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 固件升级通知
 */
public class Packet0x39 extends BasePacket {

    public Packet0x39() {
        super("39");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code
        os.writeByte(Integer.parseInt(super.get("status_code").toString()));
        // handle_code
        os.writeByte(Integer.parseInt(super.get("handle_code").toString()));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 status_code
        this.getParamMap().put("status_code", is.readByte());
        // 2 data_ofs
        this.getParamMap().put("data_ofs", is.readInt());
        // 3 data_length
        this.getParamMap().put("data_length", is.readShort());
        // 4 msg_code
        this.getParamMap().put("msg_code", is.readByte());
    }

}
