/*
 * Decodes an idle alarm (type "37") of status byte, park_type byte, park_minute short and
 * timestamp. The reply echoes status_code, park_type and the timestamp but not park_minute.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * DS——怠速报警
 */
public class Packet0x37 extends BasePacket {


    public Packet0x37() {
        super("37");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // Both fields must be stored as Byte to pass the casts; the Date is the one unPack0
        // stored.
        os.writeByte((byte) super.get("status_code"));
        os.writeByte((byte) super.get("park_type"));
        os.writeTime((Date) super.get("gps_datetime"));
    }


    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 数据包含数据包状态代码
        getParamMap().put("status_code", is.readByte());
        getParamMap().put("park_type",is.readByte());
        getParamMap().put("park_minute",is.readShort());
        getParamMap().put("gps_datetime", is.readDateTime());
    }

}
