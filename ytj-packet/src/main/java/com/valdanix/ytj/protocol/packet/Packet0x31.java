/*
 * Encodes and decodes the peripheral-status packet with type code "31", using the parameter map
 * inherited from BasePacket. Packing writes the status code byte and the GPS time taken from that
 * map. Unpacking reads a code byte, a 32-bit status word and a date-time, then stores bits 0 to 9
 * of the word as named booleans.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

/**
 * 外设状态
 * 
 */
public class Packet0x31 extends BasePacket {
	public Packet0x31() {
		super("31");
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		os.writeByte((Integer) super.get("status_code"));
		os.writeTime((Date) super.get("gps_datetime"));
	}

	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		int code = is.readByte();
		this.getParamMap().put("status_code", code);
		
		// The int widens to long in isBitIsOne, and sign extension leaves bits 0 to 9 unchanged.
		int status = is.readInt();
		Date datetime = is.readDateTime();
		
		this.put("microphone", isBitIsOne(status, 0));
		this.put("obd", isBitIsOne(status, 1));
		this.put("camera", isBitIsOne(status, 2));
		this.put("com4", isBitIsOne(status, 3));
		this.put("com5", isBitIsOne(status, 4));
		this.put("com6", isBitIsOne(status, 5));
		this.put("ignition", isBitIsOne(status, 6));
		this.put("fire", isBitIsOne(status, 7));
		this.put("gps", isBitIsOne(status, 8));
		this.put("sd", isBitIsOne(status, 9));
		this.put("gps_datetime", datetime);
	}
	
	

	/**
	 * 判断long型的值的某一位（从右向左从0开始）是否为1
	 * @param statusInt
	 * @param bitIndex 0-31
	 */
	private boolean isBitIsOne(long statusInt, int bitIndex){
		// For status 0x205, bits 0, 2 and 9 are 1, so microphone, camera and sd become true.
		long bitValue =  (statusInt >> bitIndex) & 0x00000001;
		if(bitValue == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Puts true under key only when the bit is 0, and leaves the map untouched when it is 1.
	 */
	private void putMapOnBitZero(Map<String,Object> map, long status, int bitIndex, String key){
		boolean flag = this.isBitIsOne(status, bitIndex);
		if(flag)
			return;
		else
			map.put(key, true);
	}
}
