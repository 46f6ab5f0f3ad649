/*
 * Decodes a report of a minute count and a date-time, and packs a reply holding only the time.
 * gps_datetime must be a Date, which is how unPack0 stores it.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 疲劳驾驶
 */
public class Packet0x36 extends BasePacket {

    public Packet0x36() {
        super("36");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // gps_datetime
        os.writeTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 dr_minute
        this.getParamMap().put("dr_minute", is.readShort());
        // 2 gps_datetime
        this.getParamMap().put("gps_datetime", is.readDateTime());

    }

}
