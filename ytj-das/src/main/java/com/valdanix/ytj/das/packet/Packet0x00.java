/*
 * Login packet 0x00. The reply writes status_code, which must be an Integer, and gps_datetime,
 * which must be a Date. The login body is read into status, vehicle type, cpu, vehicle id and name
 * fields, with the byte fields kept as hex text.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

/**
 * gps登入，消息id为 0x00
 */
public class Packet0x00 extends BasePacket {

	public Packet0x00() {
		super("00");
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		os.writeByte((Integer) super.get("status_code"));
		os.writeDateTime((Date) super.get("gps_datetime"));
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		// The first 22 bytes are fixed (1 + 1 + 16 + 4), and the name takes the rest, so a 30-byte
		// body leaves 8 bytes of name.
		int msgLen = super.getMessageBody().length;

		super.put("status_code", is.readByte());
		super.put("vehicle_type", is.readByte());
		super.put("cpu", ByteUtil.bytesToHexString(is.readByteArray(16)));
		super.put("vehicle_id", ByteUtil.bytesToHexString(is.readByteArray(4)));

		// 车辆名称意思是从这个字段开始，一直到数据的最后都是车辆名称
		byte[] vehicleNameBytes = is.readByteArray(msgLen - 22);
		super.put("vehicle_name", ByteUtil.bytesToHexString(vehicleNameBytes));
		// vehicle_no holds the same hex text as vehicle_name.
		super.put("vehicle_no", super.get("vehicle_name"));

	}

}
