/*
 * Splits the incoming RFID payload into fixed 18-byte tag records and turns each one into a hex
 * string, then stores the list under "epsIdList" and its count under "num" in the packet's
 * parameter map; packet0 writes nothing.
 */
package com.valdanix.ytj.das.packet.cs;

import com.google.common.collect.Lists;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketRfid extends BasePacket {

	private final Logger logger = LoggerFactory.getLogger(PacketRfid.class);

	public static final byte[] HEADER = new byte[] { 0x11, 0x00, (byte) 0xEE };

	private int num;

	private List<String> epsIdList = Lists.newArrayList();
	
	private static final int SIZE = 18;

	public PacketRfid() {

	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

		num = 0;

		byte[] buf = null;

		// Only whole records are read: with 40 bytes available, two IDs are read and the remaining
		// 4 bytes stay unread.
		while (is.available() >= SIZE) {
			buf = is.readByteArray(SIZE);
			epsIdList.add(ByteUtil.bytesToHexString(buf));
			num++;
		}

		super.put("num", num);
		super.put("epsIdList", epsIdList);

	}

}
