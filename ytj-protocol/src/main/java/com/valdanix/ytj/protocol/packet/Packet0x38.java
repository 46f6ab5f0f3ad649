/*
 * Carries only a date-time in both directions: unPack0 stores it as a Date under gps_datetime, and
 * packet0 writes that Date back with writeTime.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 凌晨疲劳驾驶
 */
public class Packet0x38 extends BasePacket {

    public Packet0x38() {
        super("38");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // gps_datetime
        os.writeTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 gps_datetime
        this.getParamMap().put("gps_datetime", is.readDateTime());

    }

}
