/*
 * Encodes a mileage query of type "18" as one status byte, and decodes the reply: a status byte,
 * then, on status 0, two integers read in order, scaled and stored as doubles under "gps_mileage"
 * and then "driveMillage".
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 里程查询
 */
public class Packet0x18 extends BasePacket {

    public Packet0x18() {
        super("18");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        // Only the low byte is sent, so a status of 256 goes out as 0.
        os.write(status.byteValue());
    }

    /**
     * The mileages are present only on status 0.
     */
    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        final byte status = is.readByte();
        put("status_code", status);
        if (0 == status){
            // Raw values are hundredths, e.g. 12345 gives 123.45.
            long mileage = is.readInt();
            put("gps_mileage",mileage *0.01);
            mileage = is.readInt();
            put("driveMillage",mileage * 0.01);
        }
    }
}
