/*
 * Converts between raw frames and IMsg objects for a little-endian frame. The frame holds a
 * version byte, an ID byte, a two-byte running number, a two-byte length, a one-byte message code,
 * the content, and a trailing four-byte CRC32 over everything before it. decode treats the whole
 * remaining buffer as one frame, splits and checks it in matchedFrame, and passes the resulting
 * MsgWrap to the subclass's onDecodeMsg. encode lets the subclass's onEncodeMsg write the content,
 * then wraps it in the header and CRC.
 */
package com.valdanix.ytj.das;

import com.valdanix.das.NettyUtil;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ytj.protocol.util.CRC32Checksum;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FrameCodec {
	private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);
	/**
	 * Little-endian applies to the length and CRC written by encode and to the content buffer
	 * handed to subclasses.
	 */
	final ByteOrder ORDER = ByteOrder.LITTLE_ENDIAN;
	/** 编码时分配的缓存大小 */
	final int MaxBufferSize = 2 * 1024;
	/** 帧的最小长度 */
	final int minFrameLen = 11;
	private int version = 3;
	private byte ID = 0;
	
	private static final int CRC_LENGTH = 4; 
	
	/**
	 * Sets the caller's buffer to little-endian, which stays in effect after return.
	 */
	protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) {
		buf.order(ORDER);
		MsgWrap wrap = matchedFrame(ctx.channel(), buf);
		if(wrap == null) {
			return null;
		} else {
			return onDecodeMsg(ctx, wrap);
		}
	}

	/**
	 * 非空返回的是匹配到的完成帧, 成功或者失败的
	 * @param channel
	 * @param buf
	 * @return
	 */
	private MsgWrap matchedFrame(Channel channel,  ByteBuffer buf) {
		// Eleven bytes is six of header, one message code and four of CRC, so a frame with empty
		// content is the smallest accepted.
		if (buf.remaining() < minFrameLen) {
			LOGGER.error("frame too short: client[{}] channel[{}] length[{}] is less than the minimum[{}]",
					NettyUtil.getClientId(channel), channel, buf.remaining(), minFrameLen);
			return null;
		}
		MsgWrap wrap = new MsgWrap();
		// Mark and reset let the same bytes be read three times: for the hex copy, for the CRC
		// range, and for parsing.
		buf.mark();
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);
		wrap.hexMsg = ByteUtil.bytesToHexString(bytes);
		buf.reset();
		buf.mark();
		byte[] crcRangeBytes = new byte[buf.remaining() - CRC_LENGTH];
		buf.get(crcRangeBytes);
		// The expected CRC covers every byte but the last four, header included; e.g. a 16-byte
		// frame checks bytes 0 to 11.
		int expectedCrc = CRC32Checksum.getCRC32(crcRangeBytes, 0, crcRangeBytes.length);
		buf.reset();
		byte[] header = new byte[6];
		buf.get(header);
		wrap.runningNum = ByteUtil.bytesToHexString(new byte[] {header[2],header[3]});  //RunningNum in bytes 2~3
		// The cast from byte sign-extends, so a code of 0x81 arrives as -127.
		wrap.msgType = (short)buf.get();	//MessageType in byte 6
		// Content length comes from the bytes left, not from the length field in header bytes 4 to
		// 5; e.g. 16 bytes minus 7 read minus 4 of CRC leaves 5.
		int contentLength = buf.remaining() - CRC_LENGTH;		
		byte[] contentBytes = new byte[contentLength];           //Content
		buf.get(contentBytes);
    	wrap.content = ByteBuffer.allocate(contentLength).order(ORDER);
    	wrap.content.put(contentBytes);
    	wrap.content.flip();
		byte[] crcBytes = new byte[CRC_LENGTH];			//CRC in last four bytes
		buf.get(crcBytes);
		int crc = ByteUtil.getInt(crcBytes);
		if (crc != expectedCrc) {
			LOGGER.error("crc error: client[{}] channel[{}] data[{}] crc[{}] is not the expected[{}]",
					NettyUtil.getClientId(channel), channel, ByteUtil.bytesToHexString(bytes), crc, expectedCrc);
			// A mismatch does not drop the frame; onDecodeMsg receives it with flag false and must
			// check it.
			wrap.flag = false;
		}
		return wrap;
	}
	
	class MsgWrap {
		/** 消息类型 */
		short msgType;
		/** 流水号 */
		String runningNum;
		/** 内容 */
		ByteBuffer content;
		/** 整个字节流对应的16进制字符串内容 */
		String hexMsg;
		/** true-校验成功，false-校验失败 */
		boolean flag = true;
	}
	
	protected ByteBuffer encode(IMsg msg) {
		// Content goes into a 2 KB scratch buffer first, because the frame length must be known
		// before the header is written.
		ByteBuffer buf = ByteBuffer.allocate(MaxBufferSize).order(ORDER);
		onEncodeMsg(buf, msg);
		int contentLen = buf.position();
		byte[] content = new byte[contentLen];
		System.arraycopy(buf.array(), 0, content, 0, contentLen);
		// Eleven fixed bytes plus content; e.g. 5 content bytes give a 16-byte frame, stored as a
		// short in the length field.
		int frameLen = minFrameLen + contentLen;
		buf = ByteBuffer.allocate(frameLen).order(ORDER);
		buf.put((byte)version);
		// ID
		buf.put(ID);
		
		Object param = msg.get("runningNum");
		String runningNum = "0000";
		if(param!=null){
			runningNum = param.toString();
		}
		buf.put(ByteUtil.hexStringToBytes(runningNum));
		// 长度
		buf.putShort((short)frameLen);
		// 消息号 
		buf.put(ByteUtil.hexStringToBytes(msg.getMsgCode()));
		// 消息内容
		buf.put(content);
		// CRC 获取一个消息的CRC
		byte[] checksumBytes = buf.array();
		// Position is now frameLen minus 4, so the CRC lands in the last four bytes; the returned
		// buffer is not flipped.
		buf.putInt(CRC32Checksum.getCRC32(checksumBytes, 0, checksumBytes.length - CRC_LENGTH));
		return buf;
	}
	
	protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);
	protected abstract void onEncodeMsg(ByteBuffer buf, IMsg msg);
}
