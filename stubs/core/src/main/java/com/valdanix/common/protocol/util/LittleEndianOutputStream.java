package com.valdanix.common.protocol.util;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the maker's little-endian writer of a message body.
 */
public class LittleEndianOutputStream extends ByteArrayOutputStream {

    public LittleEndianOutputStream(int buffSize) {
        super(buffSize);
    }

    public final void writeByte(int value) {
        write(value);
    }

    public final void writeShort(int value) {
        write(value);
        write(value >> 8);
    }

    public final void writeInt(int value) {
        writeShort(value);
        writeShort(value >> 16);
    }
}
