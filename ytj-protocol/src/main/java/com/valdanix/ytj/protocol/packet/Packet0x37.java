/*
 * Decodes a report of status code, park type, parked minutes and date-time. packet0 packs a reply
 * with the status code, park type and time, leaving out the minute count.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 驻车
 */
public class Packet0x37 extends BasePacket {

    public Packet0x37() {
        super("37");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code
        os.writeByte((byte) super.get("status_code"));
        // park_type
        os.writeByte((byte) super.get("park_type"));
        // gps_datetime
        os.writeTime((Date) super.get("gps_datetime"));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 status_code
        this.getParamMap().put("status_code", is.readByte());
        // 2 park_type
        this.getParamMap().put("park_type", is.readByte());
        // 3 park_minute
        this.getParamMap().put("park_minute", is.readShort());
        // 4 gps_datetime
        this.getParamMap().put("gps_datetime", is.readDateTime());

    }

}
