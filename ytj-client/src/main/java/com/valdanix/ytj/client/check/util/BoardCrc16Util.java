package com.valdanix.ytj.client.check.util;

import com.valdanix.common.util.Crc16Utils;

/**
 * CRC-16 of a board weight packet: the one CRC-16 routine, Crc16Utils.
 */
public class BoardCrc16Util {

    public static int getCRC16(byte[] bytes) {
        return Crc16Utils.getCRC16(bytes, 0, bytes.length);
    }
}
