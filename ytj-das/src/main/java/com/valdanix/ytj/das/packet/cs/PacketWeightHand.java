/*
 * Decodes a handheld vehicle weighing record. unPack0 reads the remaining bytes except the last as
 * ASCII and splits them on spaces. It then keeps the head, plate number and gross weight both in
 * fields and in the base packet map. Encoding writes nothing.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 汽车称重，手持
 *
 */
public class PacketWeightHand extends BasePacket {
private static final Logger logger = LoggerFactory
			.getLogger(PacketWeightHand.class);

	public static final byte[] HEADER = new byte[] { 0x24 };
	//数据头$
	private String head;
	//车牌号码
	private String carId;
	//毛重
	private double grossWeight;
	
	
	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		// The last available byte is left out of the parsed text.
		byte[] byteArray = is.readByteArray(is.available()-1);
		String text = ByteUtil.getAsciiString(byteArray);
		// The split uses a single space, so a double space gives an empty token and shifts later
		// positions. Fewer than three tokens throws.
		String[] tokens = text.split(" ");
		head=tokens[0];
		super.put("head", head);
		carId=tokens[1];
		super.put("carId", carId);
		String grossWeightStr=tokens[2];
		grossWeight=Double.parseDouble(grossWeightStr);
		super.put("grossWeight", grossWeight);
	}

}
