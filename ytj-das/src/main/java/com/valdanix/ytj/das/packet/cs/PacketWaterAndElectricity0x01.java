/*
 * Decodes the body of message code 0x01 by reading, in fixed order, a communication sequence
 * number and the reporting interval in seconds, then state, battery voltage and usage readings for
 * the electricity meter and for the water meter; each value goes under its own key.
 * PacketWaterAndElectricity instantiates this class by name for code 0x01 and hands it just the
 * body, and this unPack0 replaces the framing parser. Encoding writes nothing.
 */
package com.valdanix.ytj.das.packet.cs;

import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketWaterAndElectricity0x01 extends PacketWaterAndElectricity {

	private static final Logger logger = LoggerFactory.getLogger(PacketWaterAndElectricity0x01.class);

	// 服务器通信序号
	private short runNum;

	// 数据项间隔，单位为秒
	private int interval;

	// 电量变送器状态
	private byte emState;

	// 电池电压
	private short emBattery;

	// 电用量
	private float emTotalQuantity;

	// 谷电量
	private float emValleyQuantity;

	// 水表状态
	private byte wmState;

	// 电池电压
	private short wmBattery;

	// 水用量
	private float wmTotalQuantity;

	public PacketWaterAndElectricity0x01() {
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {

	}

	/**
	 * The order of reads is the wire layout, so reordering or resizing any read shifts every later
	 * field.
	 */
	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {

		// 服务器通信序号
		runNum = is.readShort();
		super.put("runNum", runNum);

		// 数据项间隔，单位为秒
		interval = is.readInt();
		super.put("interval", interval);

		// 电量变送器状态
		emState = is.readByte();
		super.put("emState", emState);

		// 电池电压
		emBattery = is.readShort();
		super.put("emBattery", emBattery);

		// 电用量
		emTotalQuantity = is.readFloat();
		super.put("emTotalQuantity", emTotalQuantity);

		// 谷电量
		emValleyQuantity = is.readFloat();
		super.put("emValleyQuantity", emValleyQuantity);

		// 水表状态
		wmState = is.readByte();
		super.put("wmState", wmState);

		// 电池电压
		wmBattery = is.readShort();
		super.put("wmBattery", wmBattery);

		// 水用量
		wmTotalQuantity = is.readFloat();
		super.put("wmTotalQuantity", wmTotalQuantity);

	}

}
