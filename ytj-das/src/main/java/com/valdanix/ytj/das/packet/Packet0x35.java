/*
 * Decodes an automatic speed-state notice (type "35") into status_code, ct_speed and gps_datetime,
 * and encodes a reply of a status byte and that time.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 自动计算速度状态通知
 */
public class Packet0x35 extends BasePacket {


    public Packet0x35() {
        super("35");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        os.writeByte((byte) super.get("status_code"));
        os.writeTime((Date) super.get("gps_datetime"));
    }


    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 数据包含数据包状态代码
        getParamMap().put("status_code", is.readByte());
        getParamMap().put("ct_speed",is.readShort());
        // The time is kept as the Date returned by readDateTime rather than as milliseconds, which
        // is why packet0 casts it back to Date.
        getParamMap().put("gps_datetime", is.readDateTime());
    }

}
