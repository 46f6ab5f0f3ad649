/*
 * Writes a remote-upgrade request as packet "72" and reads back the device's status and one-byte
 * result.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 拓展的数据包
 *
 */
public class Packet0x72 extends BasePacket {

    public Packet0x72() {
        super("72");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        //远程升级请求报文参数
        int status = (Integer) super.get("status_code");
        // status_code must be stored as an Integer, because the cast rejects other Number types.
        // Status 0 appends ru_ofs as a 4-byte int and rmt_upg hex text converted to bytes. Any
        // other status sends the status byte alone.
        os.writeByte(status);

        switch (status) {
            case 0: //返回 ru_ofs，rmt_upg
                os.writeInt(Integer.parseInt(super.get("ru_ofs").toString()));
                os.write(ByteUtil.hexStringToBytes(super.get("rmt_upg").toString()));
                break;

            default:

                break;
        }

    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        //远程升级响应报文参数
        int status = is.readByte();
        // Both bytes are read as signed, so 0xFF is stored as -1.
        super.put("status_code", status);
        byte result = is.readByte();
        super.put("ru_result", result);
    }
}
