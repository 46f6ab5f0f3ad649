/*
 * Upload interval message 0x12. It holds a status byte, followed by a two-byte interval: on encode
 * whenever one is set, on decode only for status 0x10.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 设置车辆状态上传时间间隔消息
 * 
 */
public class Packet0x12 extends BasePacket {

    public Packet0x12() {
        super("12");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());

        Number interval = (Number) super.get("interval");
        // The interval is checked after narrowing to short, so 40000 becomes -25536 and is left
        // out, as is a missing value.
        if (interval != null && interval.shortValue() >= 0) {
            os.writeShort(interval.shortValue());
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);

        if (status == 0x10) {
            short interval = is.readShort();
            super.put("interval", interval);
        }

    }

}
