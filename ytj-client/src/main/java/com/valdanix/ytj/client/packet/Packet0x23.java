/*
 * Encodes command "23": a status byte and a GPS length byte. When the length is 27 it then writes
 * a GPS block, three interface bytes and a payload hex-decoded from "data". PacketUtil supplies
 * these maps for RFID, weight and liquid readings. unPack0 keeps the status byte and only logs
 * three following time bytes.
 */
package com.valdanix.ytj.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.packet.BasePacket;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

public class Packet0x23 extends BasePacket {

	public Packet0x23() {
		super("23");
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		// Fields are read through Number, so an Integer, Long or Double in the map all work.
		Number num = (Number)super.get("status_code");
		os.write(num.byteValue());
		num = (Number)super.get("gps_length");
		os.write(num.byteValue());
		// Length 8 and any value other than 27 end the body after the length byte, so only 27
		// writes the GPS and data sections.
		if(num.intValue() == 8) return;
		if(num.intValue() != 27) return;		
		num = (Number)super.get("gps_datetime");
		os.writeDateTime(new Date(num.longValue()));
		num = (Number)super.get("gps_num");
		os.write(num.byteValue());
		num = (Number)super.get("gps_latitude");
		os.writeLngLat(num.doubleValue());
		num = (Number)super.get("gps_longitude");
		os.writeLngLat(num.doubleValue());
		num = (Number)super.get("gps_speed");
		os.writeGpsSpeed(num.doubleValue());
		num = (Number)super.get("gps_direction");
		os.writeGpsDirection(num.doubleValue());
		num = (Number)super.get("gps_altitude");
		os.writeGpsAltitude(num.doubleValue());
		os.write(new byte[] { 0, 0, 0, 0 });

		// A 0 byte, the map's interfaceId (4, 11 or 15 from PacketUtil) and a constant 2 come
		// before the payload.
		os.writeByte(0);
		num = (Number)super.get("interfaceId");
		os.writeByte(num.intValue());
		os.writeByte(2);
		String str = (String)super.get("data");
		os.write(ByteUtil.hexStringToBytes(str));
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		super.put("status_code", is.readByte());
		byte hour = is.readByte();
		byte minute = is.readByte();
		byte second = is.readByte();
		// Hour, minute and second are only logged and are not put into the map.
		logger.info("{}:{}:{}", hour, minute, second);
	}
}
