/*
 * Parses a GPS block (a length, a time and, when valid, the position fix) into the parameter map.
 * Packet0x42 runs it on its own stream and copies the resulting keys.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class PacketGps extends BasePacket {

    public PacketGps() {
        super("Gps");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // 不需要实现
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // With fewer than 8 bytes left, nothing is read and no key is set, not even gps_datetime.
        if (is.available() < 8) {
            return;
        }
        int gpsDataLength = is.readByte();
        super.put("gpsDataLength", gpsDataLength);
        super.put("gps_datetime", is.readDateTime().getTime());

        // A length of 8 marks an invalid fix, and nothing after the time is read. Otherwise the
        // values are scaled: raw speed 36000 gives 36.0, heading 1805 gives 180.5 degrees, and
        // altitude 123 gives 12.3.
        if (gpsDataLength == 0x08) { // 如果 gpsDataLength 是8,那么 gps 无效
            super.put("gpsValid", false);
        } else {
            super.put("gpsValid", true);
            super.put("gps_num", is.readByte());
            super.put("gps_latitude", is.readLatOrLon());
            super.put("gps_longitude", is.readLatOrLon());
            super.put("gps_speed", is.readInt() * 0.001);
            super.put("gps_direction", is.readShort() * 0.1); //当前方向，0.1度
            super.put("gps_altitude", is.readInt() * 0.1);
        }
    }

}
