/*
 * Query response 0x17: the server writes a single status byte, and the device's answer is read as
 * status, device model and software version.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 对中心服务器查询的响应，消息id为 0x17
 */
public class Packet0x17 extends BasePacket {

	public Packet0x17() {
		super("17");
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		os.writeByte((Integer) super.get("status_code"));
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		// The status is stored as an int, unlike the Byte that other packets keep under
		// status_code.
		int status = is.readByte();
		getParamMap().put("status_code", status);
		getParamMap().put("dev_model", is.readInt());
		getParamMap().put("sw_ver", is.readInt());
	}
}
