/*
 * Decodes an oil/water reading whose body is comma-separated ASCII text. unPack0 reads every
 * remaining byte, splits the text on commas and chooses the ultrasound or analog mapping from the
 * first character of the sixth field. Both mappings put the same keys from fields one to four into
 * the base packet. The only difference is that the ultrasound mapping divides the actual value by
 * ten. Encoding writes nothing.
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
 * 数据包解析，油水（模拟量/超声）
 */
public class PacketOilOrWater extends BasePacket {
	
	private final Logger logger = LoggerFactory.getLogger(PacketOilOrWater.class);
	
	public static final byte[] HEADER = new byte[] {86, 84};
	
	private static final String TYPE_PREFIX_ANALOG = "0";
	private static final String TYPE_PREFIX_ULTRASOUND = "1";
	
	@Override
	protected void unPack0(ProtocolInputStream is) throws IOException {
		byte[] byteArray = is.readByteArray(is.available());
		String text = ByteUtil.getAsciiString(byteArray);
		String[] fields = text.split(",");
		// The input needs at least six fields, or this index throws. Field zero is never read.
		String type = fields[5]; // 第六个字段为类型，开头是0则为模拟量，1则为超声
		if (type.startsWith(TYPE_PREFIX_ULTRASOUND)) {
			unpackOfUltrasound(fields);
		} else if (type.startsWith(TYPE_PREFIX_ANALOG)) {
			unpackOfAnalog(fields);
		} else {
			logger.warn("unsupported type [{}]", type);
		}
	}

	private void unpackOfUltrasound(String[] fields) {
		super.put("measureType", TYPE_PREFIX_ULTRASOUND);
		// Ultrasound readings arrive scaled by ten, so a field of "253" is stored as 25.3f. A
		// non-numeric field throws NumberFormatException.
		super.put("actualVal", Float.parseFloat(fields[1])/10);
		super.put("temperature", Float.parseFloat(fields[2]));
		super.put("count", Integer.parseInt(fields[3]));
		super.put("tempVal", Float.parseFloat(fields[4]));
	}

	private void unpackOfAnalog(String[] fields) {
		super.put("measureType", TYPE_PREFIX_ANALOG);
		super.put("actualVal", Float.parseFloat(fields[1]));
		super.put("temperature", Float.parseFloat(fields[2]));
		super.put("count", Integer.parseInt(fields[3]));
		super.put("tempVal", Float.parseFloat(fields[4]));
	}

	@Override
	protected void packet0(ProtocolOutputStream os) throws IOException {
		
	}
}
