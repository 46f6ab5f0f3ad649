package com.valdanix.ytj.das.packet.cs;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 捷通 RFID. No file shows this sub-protocol's header or fields: the header is taken as "JT" (4A 54),
 * which no other sub-protocol's data starts with, and only the head and the rest of the data, as
 * hex, are unpacked.
 */
public class PacketJTRfid extends BasePacket {

	public static final byte[] HEADER = new byte[] { 0x4A, 0x54 };

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		super.put("head", ByteUtil.bytesToHexString(is.readByteArray(HEADER.length)));
		super.put("msg_body", ByteUtil.bytesToHexString(is.readByteArray(is.available())));
	}
}
