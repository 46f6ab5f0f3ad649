/*
 * Reads little-endian protocol fields from a byte array. Coordinates are decoded from a scaled
 * int, and timestamps from a two-byte year followed by one-byte month, day, hour, minute and
 * second fields, built with the default Calendar.
 */
package com.valdanix.ytj.protocol.util;

import com.valdanix.common.protocol.util.LittleEndianInputStream;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtocolInputStream extends LittleEndianInputStream {
	private static Logger logger = LoggerFactory.getLogger(ProtocolInputStream.class);
	public static String CHARSET_NAME = "gb2312";

	public ProtocolInputStream(byte[] buff) {
		super(buff);
	}

	public final double readLatOrLon() throws IOException {
		// The raw int is halved as unsigned, divided by six, rounded, and scaled to steps of
		// 0.00001; e.g. raw 1200000 gives 600000, then 100000, then 1.0.
		double tmp = readInt() >>> 1;
		tmp = Math.round(tmp / 6.0) * 0.00001;
		return tmp;
	}

	public final Date readDateTime() throws ProtocolException {
		try {
			int year = readShort();
			int month = readByte();
			int date = readByte();
			int hour = readByte();
			int minute = readByte();
			int second = readByte();

			year -= 1900;
			// Calendar months start at zero, so the month read from the stream is lowered by one.
			month--;

			Calendar cl = Calendar.getInstance();
			cl.set(year + 1900, month, date, hour, minute, second);
			cl.set(Calendar.MILLISECOND, 0);

			return cl.getTime();
		} catch (Exception e) {
			throw new ProtocolException(e.getMessage());
		}
	}
}
