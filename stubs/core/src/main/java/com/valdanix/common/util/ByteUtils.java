package com.valdanix.common.util;

/**
 * Stand-in for the maker's byte conversions.
 */
public class ByteUtils {

    public static byte toByte(Integer value) {
        return value.byteValue();
    }

    /**
     * The byte read as unsigned, 0 to 255.
     */
    public static int toInt(byte value) {
        return value & 0xFF;
    }
}
