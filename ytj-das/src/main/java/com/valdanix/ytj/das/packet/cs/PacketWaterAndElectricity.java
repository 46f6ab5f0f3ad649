/*
 * Encodes and decodes water-and-electricity messages laid out as a 4-byte head, a length byte, a
 * message-code byte, the body and a 16-bit CRC. In both directions the message code becomes a
 * class name in this package, and that sub-packet is created by reflection. When encoding, the
 * sub-packet builds the body from the shared parameters. When decoding, it parses the body and its
 * entries are merged back into this packet's map.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.common.util.ByteUtils;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;
import com.valdanix.ytj.das.util.WaterAndElectricityCrc;
import com.valdanix.ytj.das.util.WeightCrc;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketWaterAndElectricity extends BasePacket {

	private static final Logger logger = LoggerFactory.getLogger(PacketWaterAndElectricity.class);

	public static final byte[] HEADER = new byte[] { (byte) 0xFE, (byte) 0x55, (byte) 0xA5, (byte) 0x5A };

	/**
	 * 包头，固定4个字节
	 */
	private byte[] head;

	/**
	 * 消息长度
	 */
	private byte messageLength;

	/**
	 * 消息号，消息长度和消息号共两个字节
	 */
	private byte messageCode;

	/**
	 * 消息内容
	 */
	private byte[] messageBody;

	/**
	 * crc校验码
	 */
	private int crc;

	/**
	 * crc校验是否通过
	 */
	private boolean passCrcCheck = false;

	/**
	 * 子包
	 */
	private BasePacket packet;
	
	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

		head = ByteUtil.hexStringToBytes((String) super.get("head"));
		os.write(head);

		messageLength = ByteUtils.toByte((Integer) super.get("msg_length"));
		os.write(messageLength);

		messageCode = ByteUtils.toByte((Integer) super.get("msg_code"));
		os.write(messageCode);

		String packageName = PacketWaterAndElectricity.class.getPackage().getName();
		String packetCode = ByteUtil.bytesToHexString(new byte[] { messageCode });
		// For code 0x01 this yields "...PacketWaterAndElectricity0x01". If no such class exists,
		// the error is logged and the method returns with only the head, length and code written,
		// and no body or CRC.
		String className = packageName + ".PacketWaterAndElectricity0x" + packetCode;
		try {
			packet = (BasePacket) Class.forName(className).newInstance();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return;
		}

		packet.setParamMap(super.getParamMap());
		packet.packet();

		messageBody = packet.getMessageBody();

		os.write(messageBody);

		byte[] writtenBytes = os.toByteArray();

		// The CRC spans the head, length byte, code byte and body, which is everything written
		// above, and is appended as two bytes.
		crc = WeightCrc.getCRC16(writtenBytes, 0, head.length + 1 + 1 + messageBody.length);

		os.writeShort(crc);

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

		// 消息包头
		head = is.readByteArray(4);
		super.put("head", ByteUtil.bytesToHexString(head));

		// 消息长度
		messageLength = is.readByte();
		// The length counts the code byte and the two CRC bytes as well as the body, so a length
		// of 27 leaves a 24-byte body.
		super.put("msg_length", messageLength);

		// 消息号
		messageCode = is.readByte();
		super.put("msg_code", messageCode);

		// 消息内容
		messageBody = is.readByteArray(messageLength - 1 - 2);
		super.put("msg_body", messageBody);

		// crc
		crc = is.readUnsignedShort();
		super.put("crc", crc);

		byte[] bytes = getMessageBody();

		// The checksum is recomputed over getMessageBody() without its last two bytes, where the
		// received CRC sits. A mismatch is only logged and recorded under "passCrcCheck", and
		// decoding continues.
		int calcCrc = WaterAndElectricityCrc.getCRC16(bytes, 0, bytes.length - 2);

		if (crc != calcCrc) {
			logger.error("crc [{}] is not equal to calcCrc [{}]", crc, calcCrc);
			passCrcCheck = false;
		} else {
			passCrcCheck = true;
		}

		super.put("passCrcCheck", passCrcCheck);

		String packageName = PacketWaterAndElectricity.class.getPackage().getName();
		String packetCode = ByteUtil.bytesToHexString(new byte[] { messageCode });
		String className = packageName + ".PacketWaterAndElectricity0x" + packetCode;
		try {
			packet = (BasePacket) Class.forName(className).newInstance();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return;
		}

		// The sub-packet parses only the body bytes. Its entries are then copied into this
		// packet's map, replacing any keys with the same name.
		packet.setMessageBody(messageBody);
		packet.unPacket();

		super.getParamMap().putAll(packet.getParamMap());

	}

}
