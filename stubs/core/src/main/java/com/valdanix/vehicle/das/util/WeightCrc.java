package com.valdanix.vehicle.das.util;

import com.valdanix.common.util.Crc16Utils;

/**
 * Stand-in for the maker's weight CRC; it calls the one CRC-16 routine, Crc16Utils.
 */
public class WeightCrc {

    public static int getCRC16(byte[] bytes, int offset, int length) {
        return Crc16Utils.getCRC16(bytes, offset, length);
    }
}
