/*
 * Cuts inbound bytes into frames by the configured length field, then keeps a frame only if its
 * last four bytes match a CRC32 computed over everything before them. Frames under ten bytes or
 * with a CRC mismatch are released and dropped.
 */
package com.valdanix.ytj.das;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.util.CRC32Checksum;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.ByteOrder;

/**
 * Splits frames by a length field, then checks a trailing CRC32. The whole frame, header and CRC
 * included, is passed on, as FrameCodec parses it.
 */
public class YtjSplitDecoder extends LengthFieldBasedFrameDecoder {
	public YtjSplitDecoder(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment,
			int initialBytesToStrip, boolean failFast) {
		super(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, ByteBuf buff) throws Exception {
		// Null means no complete frame yet; once a frame is returned, its bytes are consumed from
		// the input, so dropping it below skips just that frame.
		Object object = super.decode(ctx, buff);
		if (object == null) return null;
		ByteBuf frame = (ByteBuf) object;
		// 至少包含6字节包头和4字节CRC
		if (frame.readableBytes() < 6 + 4) {
			// The decoder owns this retained frame, so it must be released before being dropped or
			// it leaks.
			frame.release();
			return null;
		}
		
		byte[] bytes = new byte[frame.readableBytes()]; 
		frame.getBytes(0, bytes);

		// 校验CRC
		byte[] checkCRCBts = new byte[frame.readableBytes() - 4];
		// For a 20-byte frame, the CRC covers bytes 0–15 and the stored value is read from bytes
		// 16–19.
		frame.getBytes(0, checkCRCBts, 0, checkCRCBts.length);
		int calcCRC32Int = CRC32Checksum.getCRC32(checkCRCBts, 0, checkCRCBts.length);
		byte [] orgCRCbts = new byte[4];
		frame.getBytes(checkCRCBts.length, orgCRCbts, 0, orgCRCbts.length);
		int OrgCRC = ByteUtil.getInt(orgCRCbts);
		if (calcCRC32Int != OrgCRC) {
			frame.release();
			return null;
		}
		return frame;
	}
}
