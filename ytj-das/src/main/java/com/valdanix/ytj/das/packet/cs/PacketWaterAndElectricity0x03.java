/*
 * Builds the body of a code 0x03 frame by writing the interval, read from the parameter map that
 * the outer packer shares with it, as a 4-byte body.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Body is the 4-byte interval only. Nothing is parsed from an incoming body.
 */
public class PacketWaterAndElectricity0x03 extends PacketWaterAndElectricity {

	private static final Logger logger = LoggerFactory.getLogger(PacketWaterAndElectricity0x03.class);

	private int interval;

	public PacketWaterAndElectricity0x03() {
	}

	/**
	 * The interval must be an Integer in the map. The outer CRC then covers 4 + 1 + 1 + 4 = 10
	 * bytes.
	 */
	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

		// 数据项间隔，单位为秒
		os.writeInt((Integer) super.get("interval"));

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

	}

}
