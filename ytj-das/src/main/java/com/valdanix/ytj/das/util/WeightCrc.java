package com.valdanix.ytj.das.util;

import com.valdanix.common.util.Crc16Utils;

/**
 * CRC-16 of a weight packet: the one CRC-16 routine, Crc16Utils.
 */
public class WeightCrc {

	public static int getCRC16(byte[] bytes, int offset, int length) {
		return Crc16Utils.getCRC16(bytes, offset, length);
	}
}
