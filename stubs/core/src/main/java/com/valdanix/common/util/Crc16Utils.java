package com.valdanix.common.util;

/**
 * Stand-in for the maker's CRC-16 helper. This is the one CRC-16 routine of the project:
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF), the check of the RS485
 * peripherals. The weight, water-and-electricity and board CRC classes call it.
 */
public class Crc16Utils {

    public static int getCRC16(byte[] bytes, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /**
     * The CRC as it reads big-endian when it was sent low byte first.
     */
    public static short calcCrc16ByLittleEndian(byte[] bytes) {
        return Short.reverseBytes((short) getCRC16(bytes, 0, bytes.length));
    }
}
