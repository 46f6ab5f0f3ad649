/*
 * Encodes and decodes command "00" within the BasePacket framework. packet0 writes the fields that
 * PacketUtil.get0x00 puts into the map: two single bytes, two hex-decoded ids, then name and
 * number text lines. unPack0 reads a status byte and a date-time into the map.
 */
package com.valdanix.ytj.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.packet.BasePacket;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

public class Packet0x00 extends BasePacket {

	public Packet0x00() {
		super("00");
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		// The Integer casts require boxed Integers here; any other Number type throws
		// ClassCastException, whereas the other packets cast to Number.
		int temp = (Integer)super.get("status_code");
		os.writeByte(temp);
		temp = (Integer)super.get("vehicle_type");
		os.writeByte(temp);
		String str = (String)super.get("cpu");
		os.write(ByteUtil.hexStringToBytes(str));
		str = (String)super.get("vehicle_id");
		os.write(ByteUtil.hexStringToBytes(str));
		
		// Each text line is a label, a 0x20 space, the GB2312 bytes of the value, then CR LF.
		os.write("NAME".getBytes());
		os.writeByte(0x20);
		str = (String)super.get("terminalName");
		os.write(str.getBytes("GB2312"));
		os.write(new byte[] { 0x0d, 0x0a });
		os.write("NO".getBytes());
		os.writeByte(0x20);
		str = (String)super.get("terminalNo");
		os.write(str.getBytes("GB2312"));
		os.write(new byte[] { 0x0d, 0x0a });
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		super.put("status_code", is.readByte());
		Date dateTime = is.readDateTime();
		// Stored as epoch milliseconds, so readers get a long, not a Date.
		super.put("date_time", dateTime.getTime());
	}
}
