/*
 * Decodes a long-driving alarm (type "38") whose body is only a timestamp, and encodes a reply of
 * that same timestamp, kept as a Date between the two directions.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * 长时间驾驶报警
 */
public class Packet0x38 extends BasePacket {


    public Packet0x38() {
        super("38");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        os.writeTime((Date) super.get("gps_datetime"));
    }


    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        getParamMap().put("gps_datetime", is.readDateTime());
    }

}
