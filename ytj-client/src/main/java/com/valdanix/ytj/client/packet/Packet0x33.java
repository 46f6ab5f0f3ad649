/*
 * Encodes command "33" from the map built by PacketUtil.get0x33. It writes status and length
 * bytes, then, only when the length is 27, the same GPS block layout as Packet0x23. After that
 * come speed, two mileages scaled by 100, zero padding, a flagged remaining value, a counter, a
 * temperature and a flagged temperature value, then trailing zeros. unPack0 stores only the status
 * byte and logs the three time bytes.
 */
package com.valdanix.ytj.client.packet;

import com.valdanix.ytj.protocol.packet.BasePacket;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

public class Packet0x33 extends BasePacket {

	public Packet0x33() {
		super("33");
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		Number number = (Number)super.get("status_code");
		os.write(number.byteValue());
		number = (Number)super.get("gps_length");
		os.write(number.byteValue());
		if(number.intValue() == 8) return;
		if(number.intValue() != 27) return;		
		number = (Number)super.get("gps_datetime");
		os.writeDateTime(new Date(number.longValue()));
		number = (Number)super.get("gps_num");
		os.write(number.byteValue());
		number = (Number)super.get("gps_latitude");
		os.writeLngLat(number.doubleValue());
		number = (Number)super.get("gps_longitude");
		os.writeLngLat(number.doubleValue());
		number = (Number)super.get("gps_speed");
		os.writeGpsSpeed(number.doubleValue());
		number = (Number)super.get("gps_direction");
		os.writeGpsDirection(number.doubleValue());
		number = (Number)super.get("gps_altitude");
		os.writeGpsAltitude(number.doubleValue());
		number = (Number)super.get("ct_speed");
		os.writeShort(number.intValue());
		number = (Number)super.get("gps_mileage");
		// Mileage is scaled by 100 and rounded, keeping hundredths; inputs above 21,474,836 overflow.
		os.writeInt((int) Math.round(number.doubleValue() * 100));
		number = (Number)super.get("mileage");
		os.writeInt((int) Math.round(number.doubleValue() * 100));
		
		// Thirteen zero bytes separate the mileage fields from the remaining-value field.
		os.write(new byte[13]);
		
		String str = (String)super.get("remainUnit");
		number = (Number)super.get("remainVal");
		// The unit "L" (any case) sets bit 15 and the value fills the low bits. For example, "L"
		// with 2764 gives 0x8000 | 2764 = 35532, while "mm" gives 2764. The value must stay below
		// 0x8000 for the flag to stay distinct.
		int i = 0;
		if("L".equalsIgnoreCase(str)) i |= 0x8000;
		i |= number.intValue();
		os.writeShort(i);
		
		number = (Number)super.get("isNewValue");
		os.write(number.byteValue());
		number = (Number)super.get("count");
		os.writeInt(number.intValue());
		
		number = (Number)super.get("temperature");
		os.writeShort(number.intValue());
		str = (String)super.get("tempValUnit");
		number = (Number)super.get("tempVal");
		// i is reset so the remainUnit flag does not carry into the temperature value, which uses
		// the same bit-15 encoding.
		i = 0;
		if("L".equalsIgnoreCase(str)) i |= 0x8000;
		i |= number.intValue();
		os.writeShort(i);
		// Sixteen zero bytes end the record.
		os.write(new byte[16]);
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		super.put("status_code", is.readByte());
		byte hour = is.readByte();
		byte minute = is.readByte();
		byte second = is.readByte();
		logger.info("{}:{}:{}", hour, minute, second);
	}
}
