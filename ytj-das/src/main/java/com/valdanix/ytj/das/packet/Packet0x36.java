/*
 * Decodes an overspeed alarm (type "36") holding a short dr_minute and a timestamp, and encodes a
 * reply carrying only that timestamp, as a Date.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 超速报警
 */
public class Packet0x36 extends BasePacket {


    public Packet0x36() {
        super("36");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        os.writeTime((Date) super.get("gps_datetime"));
    }


    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // dr_minute precedes the time on the wire, so these reads must keep this order.
        getParamMap().put("dr_minute", is.readShort());
        getParamMap().put("gps_datetime", is.readDateTime());
    }

}
