/*
 * Builds the body of a code 0x02 frame: the outer packer hands this class its own parameter map
 * and then writes whatever bytes this class produces as the body.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Body is the 2-byte runNum only. Nothing is parsed from an incoming body.
 */
public class PacketWaterAndElectricity0x02 extends PacketWaterAndElectricity {

	private static final Logger logger = LoggerFactory.getLogger(PacketWaterAndElectricity0x02.class);

	public PacketWaterAndElectricity0x02() {
	}

	/**
	 * Writes runNum as a 2-byte value. It must be stored as a Short, because an Integer fails the
	 * cast and a missing entry fails on unboxing.
	 */
	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

		// 服务器通信序号
		os.writeShort((Short) super.get("runNum"));

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

	}

}
