/*
 * Writes protocol fields little-endian: a timestamp as a two-byte year plus month, day, hour,
 * minute and second bytes, matching the layout ProtocolInputStream.readDateTime reads, and GPS
 * values multiplied by fixed factors and truncated to integers.
 */
package com.valdanix.ytj.protocol.util;

import com.valdanix.common.protocol.util.LittleEndianOutputStream;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class ProtocolOutputStream extends LittleEndianOutputStream {

	private static final String CHARSET_NAME = "gb2312";

	public ProtocolOutputStream(int buffSize) {
		super(buffSize);
	}
	
	public final void writeDateTime(Date date) throws IOException {
		// Date years count from 1900 and months from zero, so both are shifted back to calendar
		// values before writing.
		writeShort(date.getYear() + 1900);
		super.writeByte(date.getMonth() + 1);
		super.writeByte(date.getDate());
		super.writeByte(date.getHours());
		super.writeByte(date.getMinutes());
		super.writeByte(date.getSeconds());
	}
	
	/* 时间 */
	public final void writeTime(Date time) throws IOException {
		super.writeByte(time.getHours());
		super.writeByte(time.getMinutes());
		super.writeByte(time.getSeconds());
	}
	
	/*
	 * 经纬度
	 * 1:4
	 */
	public void writeLngLat(double d) throws IOException
	{
		// The value is scaled by 10000 and then truncated toward zero by intValue; e.g. 12.5 is
		// written as 125000.
		BigDecimal bd = new BigDecimal(d);
		bd = bd.multiply(new BigDecimal(10000));
		super.writeInt(bd.intValue());
	}

	/*
	 * 速度
	 * 1:4
	 */
	public void writeGpsSpeed(double d) throws IOException
	{
		d = d*1000;
		Double n = d;
		super.writeInt(n.intValue());
	}
	
	/*
	 * 方向
	 * 1:2
	 */
	public void writeGpsDirection(double d) throws IOException
	{
		// The direction is stored in tenths in a two-byte field; e.g. 90.25 becomes 902.5 and is
		// truncated to 902.
		d = d*10;
		Double n = d;
		super.writeShort(n.intValue());
	}
	
	/*
	 * 海拔高度
	 * 1:4
	 */
	public void writeGpsAltitude(double d) throws IOException
	{
		d = d*10;
		Double n = d;
		super.writeInt(n.intValue());
	}
}
