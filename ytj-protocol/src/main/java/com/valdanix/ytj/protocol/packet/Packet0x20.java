/*
 * Handles time sync. It sends the current local time as year, month, day, hour, minute and second,
 * and reads nothing back.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 校时
 */
public class Packet0x20 extends BasePacket {

    public Packet0x20() {
        super("20");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Date date = new Date();
        // The pattern puts the year at 0 to 4, the month at 4 to 6, and so on to the seconds at 12
        // and after. The substrings below rely on these offsets.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = sdf.format(date);
        // The year is written with writeShort; each later field is written with writeByte.
        os.writeShort(Integer.parseInt(timeStr.substring(0, 4)));
        os.writeByte(Integer.parseInt(timeStr.substring(4, 6)));
        os.writeByte(Integer.parseInt(timeStr.substring(6, 8)));
        os.writeByte(Integer.parseInt(timeStr.substring(8, 10)));
        os.writeByte(Integer.parseInt(timeStr.substring(10, 12)));
        os.writeByte(Integer.parseInt(timeStr.substring(12)));
    }

    /**
     * The reply body is ignored, so the map gains no keys.
     */
    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {

    }
}
