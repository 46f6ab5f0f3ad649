package com.valdanix.common.protocol.util;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Stand-in for the maker's little-endian reader over a message body. Reading past the end throws
 * EOFException.
 */
public class LittleEndianInputStream extends ByteArrayInputStream {

    public LittleEndianInputStream(byte[] buff) {
        super(buff);
    }

    public final byte readByte() throws IOException {
        int b = read();
        if (b < 0) {
            throw new EOFException();
        }
        return (byte) b;
    }

    public final int readUnsignedByte() throws IOException {
        return readByte() & 0xFF;
    }

    public final short readShort() throws IOException {
        return (short) readUnsignedShort();
    }

    public final int readUnsignedShort() throws IOException {
        return readUnsignedByte() | (readUnsignedByte() << 8);
    }

    public final int readInt() throws IOException {
        return readUnsignedShort() | (readUnsignedShort() << 16);
    }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public final void readFully(byte[] bytes) throws IOException {
        if (read(bytes, 0, bytes.length) < bytes.length && bytes.length > 0) {
            throw new EOFException();
        }
    }

    public final byte[] readByteArray(int length) throws IOException {
        byte[] bytes = new byte[length];
        readFully(bytes);
        return bytes;
    }
}
