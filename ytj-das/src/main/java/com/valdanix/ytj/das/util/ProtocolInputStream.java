/*
 * Decodes protocol fields from a little-endian byte buffer: coordinates packed into one int, and
 * timestamps stored as a year short followed by five byte fields.
 */
package com.valdanix.ytj.das.util;

import com.valdanix.common.protocol.util.LittleEndianInputStream;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtocolInputStream extends LittleEndianInputStream{
	
	private static Logger logger = LoggerFactory.getLogger(ProtocolInputStream.class);
	
	public static String CHARSET_NAME = "gb2312";
	
	public ProtocolInputStream(byte[] buff) {
		super(buff);
	}
	
	public final double readLatOrLon() throws IOException {
		// The unsigned shift drops the lowest bit of the raw int.
		double tmp = this.readInt() >>> 1;
		// Halved value over 6, rounded, then scaled by 1e-5; raw 1200000 gives 600000, then
		// 100000, then 1.0.
		tmp = Math.round(tmp / 6d) * 1e-5;
		return tmp;
	}

	public final Date readDateTime() throws ProtocolException {
		try {
			int year = readShort(); // 年
			int month = readByte(); // 月
			int date = readByte();// 日
			int hour = readByte();// 小时
			int minute = readByte();// 分钟
			int second = readByte();// 秒
			// Six zero fields mean no time was sent, so null is returned.
			if (year == 0 && month == 0 && date == 0 && hour == 0 && minute == 0
					&& second == 0) {
				logger.warn("exception for datetime");
				return null;
			}
			year -= 1900;
			month -= 1; // Calendar 的月份从0开始
			Calendar cl = Calendar.getInstance();
			cl.set(year + 1900, month, date, hour, minute, second);
			return cl.getTime();
		} catch (Exception e) {
			// Any failure, such as running out of bytes, surfaces as ProtocolException carrying
			// only the message.
			throw new ProtocolException(e.getMessage());
		}
	}
	
}
