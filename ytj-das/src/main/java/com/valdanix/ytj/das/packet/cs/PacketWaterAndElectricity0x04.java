/*
 * Parses the body of a code 0x04 frame into one interval value, which the outer unpacker then
 * copies into its own parameter map.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Incoming body is one 4-byte interval. Nothing is written when packing.
 */
public class PacketWaterAndElectricity0x04 extends PacketWaterAndElectricity {

	private static final Logger logger = LoggerFactory.getLogger(PacketWaterAndElectricity0x04.class);

	private int interval;

	public PacketWaterAndElectricity0x04() {
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

		// Reads the first 4 body bytes as an int. A frame whose length byte is 7 gives a body of 7
		// - 1 - 2 = 4 bytes.
		interval = is.readInt();
		super.put("interval", interval);

	}

}
