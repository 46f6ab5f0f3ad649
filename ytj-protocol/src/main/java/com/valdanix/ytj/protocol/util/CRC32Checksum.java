package com.valdanix.ytj.protocol.util;

import java.util.zip.CRC32;

/**
 * CRC-32 of a frame, the checksum in its last 4 bytes.
 */
public class CRC32Checksum {

	public static int getCRC32(byte[] bytes, int offset, int length) {
		CRC32 crc32 = new CRC32();
		crc32.update(bytes, offset, length);
		return (int) crc32.getValue();
	}
}
