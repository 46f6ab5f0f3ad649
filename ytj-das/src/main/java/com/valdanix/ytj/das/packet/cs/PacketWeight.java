/*
 * Encodes and decodes weighing-scale messages that start with a 4-byte head and a 6-byte BCD
 * timestamp and end with a 16-bit CRC. Decoding reads weights, cumulative totals and four
 * calibration floats in fixed order, stores each one in the parameter map and records the CRC
 * result under "passCrcCheck". Encoding writes only the head, the timestamp and the four floats
 * taken from the map, followed by the CRC, so the weight fields are not part of an outgoing
 * message.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;
import com.valdanix.ytj.das.util.WeightCrc;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketWeight extends BasePacket {

	private static final Logger logger = LoggerFactory.getLogger(PacketWeight.class);

	public static final byte[] HEADER = new byte[] { (byte) 0xAA, (byte) 0x55, (byte) 0xA5, (byte) 0x5A };

	/**
	 * 称重包包头，固定4个字节
	 */
	private byte[] head;

	/**
	 * 时间戳
	 */
	private Date time;

	/**
	 * 毛重（2个字节）
	 */
	private short grossWeight;

	/**
	 * 皮重（2个字节）
	 */
	private short tareWeight;

	/**
	 * 净重（2个字节）
	 */
	private short netWeight;

	/**
	 * 累计重量（4个字节）
	 */
	private int totalWeight;

	/**
	 * 累计车数（2个字节）
	 */
	private short totalCount;

	/**
	 * 前向斜率（4个字节）
	 */
	private float upSlope;

	/**
	 * 前向截距（4个字节）
	 */
	private float upIntercept;

	/**
	 * 后向斜率（4个字节）
	 */
	private float downSlope;

	/**
	 * 后向截距（4个字节）
	 */
	private float downIntercept;

	/**
	 * crc校验码
	 */
	private int crc;

	/**
	 * crc校验是否通过
	 */
	private boolean passCrcCheck = false;

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

		// Here "head" must be a raw byte array, unlike the hex string used by the
		// water-and-electricity packet.
		head = (byte[]) super.get("head");
		os.write(head);

		time = (Date) super.get("time");
		// Each pair of digits in the 12-digit yyMMddHHmmss string becomes one byte, so a month of
		// "03" is sent as 0x03 and the timestamp takes 6 bytes.
		String timeStr = new SimpleDateFormat("yyMMddHHmmss").format(time);
		os.write(ByteUtil.hexStringToBytes(timeStr));

		// 前向斜率（4个字节）
		upSlope = (Float) super.get("upSlope");
		os.write(ByteUtil.getBytes(upSlope));

		// 前向截距（4个字节）
		upIntercept = (Float) super.get("upIntercept");
		os.write(ByteUtil.getBytes(upIntercept));

		// 后向斜率（4个字节）
		downSlope = (Float) super.get("downSlope");
		os.write(ByteUtil.getBytes(downSlope));

		// 后向截距（4个字节）
		downIntercept = (Float) super.get("downIntercept");
		os.write(ByteUtil.getBytes(downIntercept));

		byte[] writtenBytes = os.toByteArray();

		// 26 = head 4 + timestamp 6 (BCD, as unPack0 reads it) + four floats 16.
		crc = WeightCrc.getCRC16(writtenBytes, 0, 26);

		os.writeShort(crc);

	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

		// 消息包头
		head = is.readByteArray(4);
		super.put("head", head);

		// 时间戳
		byte[] timeBytes = is.readByteArray(6);
		// The 6 bytes are turned back into 12 digits. If parsing fails, only an error is logged
		// and "time" stays unset, and reading continues because the bytes were already consumed.
		String timeStr = ByteUtil.bytesToHexString(timeBytes);
		try {
			time = DateUtil.parse(timeStr, "yyMMddHHmmss");
			super.put("time", time);
		} catch (Exception e) {
			logger.error("称重数据解析时间戳，异常" + e.toString());
		}

		// 毛重（2个字节）
		grossWeight = is.readShort();
		super.put("grossWeight", grossWeight);

		// 皮重（2个字节）
		tareWeight = is.readShort();
		super.put("tareWeight", tareWeight);

		// 净重（2个字节）
		netWeight = is.readShort();
		super.put("netWeight", netWeight);

		// 累计重量（4个字节）
		totalWeight = is.readInt();
		super.put("totalWeight", totalWeight);

		// 累计车数（2个字节）
		totalCount = is.readShort();
		super.put("totalCount", totalCount);

		// 前向斜率（4个字节）
		upSlope = is.readFloat();
		super.put("upSlope", upSlope);

		// 前向截距（4个字节）
		upIntercept = is.readFloat();
		super.put("upIntercept", upIntercept);

		// 后向斜率（4个字节）
		downSlope = is.readFloat();
		super.put("downSlope", downSlope);

		// 后向截距（4个字节）
		downIntercept = is.readFloat();
		super.put("downIntercept", downIntercept);

		// crc
		crc = is.readUnsignedShort();
		super.put("crc", crc);

		byte[] bytes = this.getMessageBody();
		// As in encoding, the CRC is recomputed with WeightCrc, over the message minus its
		// trailing two CRC bytes. A mismatch is recorded rather than thrown.
		int calcCrc = WeightCrc.getCRC16(bytes, 0, bytes.length - 2);

		if (crc != calcCrc) {
			logger.error("crc [{}] is not equal to calcCrc [{}]", crc, calcCrc);
			passCrcCheck = false;
		} else {
			passCrcCheck = true;
		}

		super.put("passCrcCheck", passCrcCheck);

	}

}
