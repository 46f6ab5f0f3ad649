/*
 * Decodes a terminal upgrade notice (type "39") into status, data offset, data length and message
 * code, and encodes a two-byte reply of status_code and handle_code.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 终端升级通知
 */
public class Packet0x39 extends BasePacket {


    public Packet0x39() {
        super("39");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Values pass through toString and Integer.parseInt, so a boxed number or a numeric String
        // both work. unPack0 never sets handle_code, so it has to be put before packing.
        os.writeByte(Integer.parseInt(super.get("status_code").toString()));
        os.writeByte(Integer.parseInt(super.get("handle_code").toString()));
    }


    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 数据包含数据包状态代码
        getParamMap().put("status_code", is.readByte());
        getParamMap().put("data_ofs", is.readInt());
        getParamMap().put("data_length",is.readShort());
        getParamMap().put("msg_code", is.readByte());
    }

}
