package com.valdanix.common.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's byte helpers. Numbers are little-endian, as on the terminal's wire;
 * hex text is upper-case; text is GB2312.
 */
public class ByteUtil {

    public static final byte[] EMPTY_BYTE = new byte[0];

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final Charset CHARSET = Charset.forName("GB2312");

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte b) {
        return bytesToHexString(new byte[] {b});
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] getBytes(String str) {
        return str.getBytes(CHARSET);
    }

    public static byte[] getBytes(short value) {
        return order(2).putShort(value).array();
    }

    public static byte[] getBytes(float value) {
        return order(4).putFloat(value).array();
    }

    public static int getInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static String getAsciiString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    private static ByteBuffer order(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
