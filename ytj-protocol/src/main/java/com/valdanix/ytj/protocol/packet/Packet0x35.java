/*
 * Decodes a time-sync request of status code, CT speed and date-time, and packs a reply of status
 * code and time.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 时间同步
 */
public class Packet0x35 extends BasePacket {

    public Packet0x35() {
        super("35");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code
        os.writeByte((byte) super.get("status_code"));
        // gps_datetime
        os.writeTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 status_code
        this.getParamMap().put("status_code", is.readByte());
        // 2 ct_speed
        this.getParamMap().put("ct_speed", is.readShort());
        // 3 gps_datetime
        this.getParamMap().put("gps_datetime", is.readDateTime());

    }

}
