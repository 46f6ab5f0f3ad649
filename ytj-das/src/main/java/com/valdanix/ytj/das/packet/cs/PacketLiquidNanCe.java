package com.valdanix.ytj.das.packet.cs;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 南测液位. An ASCII frame from '@' to '#', e.g. the reply to the query "@01E0006#". No file shows
 * the fields inside, so only the head and the text between '@' and '#' are unpacked.
 */
public class PacketLiquidNanCe extends BasePacket {

	public static final byte[] HEADER = new byte[] { '@' };

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		String text = ByteUtil.getAsciiString(is.readByteArray(is.available()));
		super.put("head", text.substring(0, 1));
		int end = text.indexOf('#');
		super.put("msg_body", text.substring(1, end < 0 ? text.length() : end));
	}
}
