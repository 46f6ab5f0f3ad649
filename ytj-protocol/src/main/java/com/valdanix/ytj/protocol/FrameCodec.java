/*
 * Frames and unframes device messages, with all multi-byte fields little-endian. decode wraps one
 * whole frame in a MsgWrap and hands it to the subclass's onDecodeMsg. encode asks onEncodeMsg for
 * the body, then adds the header and a CRC32. A frame is: version, id, a two-byte running number,
 * a two-byte length, a message-type byte, the content, and a four-byte CRC. The CRC covers every
 * byte before it. A CRC mismatch is logged and marked on the wrap, and the frame is still passed
 * on.
 */
package com.valdanix.ytj.protocol;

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
     * Used both for reading incoming frames and for the buffers built by encode, so the short
     * length and the CRC written with putInt are little-endian.
     */
    private static final ByteOrder ORDER = ByteOrder.LITTLE_ENDIAN;
    /** 给消息体设置的缓冲区大小 */
    private static final int MAX_BUFFER_SIZE = 2048;

    /**
     * Fixed overhead with no content: 1 version + 1 id + 2 running number + 2 length + 1 message
     * code + 4 CRC = 11.
     */
    private static final int MIN_FRAME_LEN = 11;

    private static final int VERSION = 0x03;
    private static final byte ID = 0x00; // 保留字

    private static final int CRC_LENGTH = 4;

    protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) {
        // Sets the order on the caller's buffer itself, so any later multi-byte reads the caller
        // makes on it also become little-endian.
        buf.order(ORDER);
        MsgWrap wrap = matchedFrame(ctx.channel(), buf);
        if (wrap == null) {
            return null;
        } else {
            return onDecodeMsg(ctx, wrap);
        }

    }

    /**
     * Expects buf to hold exactly one frame of at least 11 bytes. With fewer than 4 bytes the CRC
     * array size is negative, and with fewer than 11 the header read underflows.
     */
    private MsgWrap matchedFrame(Channel channel, ByteBuffer buf) {
        MsgWrap wrap = new MsgWrap();
        // 进行CRC校验
        // --------------------- 校验 -------------------
        buf.mark();
        // Copies the whole frame as a hex string for logging. mark and reset return to the frame
        // start so the same bytes can be read again for the CRC and the fields.
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        wrap.setHexMsg(ByteUtil.bytesToHexString(bytes));
        buf.reset();
        buf.mark();
        // The CRC range is everything except the trailing 4 bytes. For a 20-byte frame that is
        // bytes 0 to 15.
        byte[] crcRangeBytes = new byte[buf.remaining() - CRC_LENGTH];
        buf.get(crcRangeBytes);
        int expectedCrc = CRC32Checksum.getCRC32(crcRangeBytes, 0, crcRangeBytes.length);

        buf.reset();
        // ----------------------------------------------------
        byte[] header = new byte[6];
        // The header covers version, id, running number (bytes 2 and 3) and length (bytes 4 and
        // 5). Only the running number is kept; the length field is not checked.
        buf.get(header);
        wrap.setRunningNum(ByteUtil.bytesToHexString(new byte[]{header[2], header[3]}));
        wrap.setMsgType((short) buf.get());
        // The content is whatever lies between the type byte and the CRC. For a 20-byte frame that
        // is 20 - 7 - 4 = 9 bytes. It is copied into a new little-endian buffer, which is flipped
        // so it is ready to read.
        int contentLength = buf.remaining() - CRC_LENGTH;
        byte[] tmp = new byte[contentLength];
        buf.get(tmp);
        ByteBuffer contentBuf = ByteBuffer.allocate(contentLength).order(ORDER);
        contentBuf.put(tmp);
        contentBuf.flip();
        wrap.setContent(contentBuf);
        //进行CRC校验（后4位）
        byte[] crcBytes = new byte[CRC_LENGTH];
        buf.get(crcBytes);
        int receivedCrc = ByteUtil.getInt(crcBytes);
        // A mismatch only clears the flag. The wrap is still returned and decoded, so onDecodeMsg
        // must check isFlag itself if bad frames should be dropped.
        if (receivedCrc != expectedCrc) {
            LOGGER.error("crc error: channel[{}] data[{}] crc[{}] is not the expected[{}]", channel,
                    ByteUtil.bytesToHexString(bytes), receivedCrc, expectedCrc);
            wrap.setFlag(false);
        }
        return wrap;
    }

    /**
     * 编码
     */
    protected ByteBuffer encode(IMsg msg) {
        // ------------------编码消息内容------------------
        ByteBuffer buf = ByteBuffer.allocate(MAX_BUFFER_SIZE).order(ORDER);
        // The subclass writes the body from position 0. More than 2048 bytes overflows the scratch
        // buffer.
        onEncodeMsg(buf, msg);
        // ---------------获取消息内容的缓冲区----------------
        int contentLen = buf.position();
        byte[] content = new byte[contentLen];
        System.arraycopy(buf.array(), 0, content, 0, contentLen);
        // ------------------分配实际返回的消息缓冲区--------------
        int frameLen = MIN_FRAME_LEN + contentLen;

        // Example: 5 content bytes give frameLen 16, which is also written into the length field.
        // This assumes the running number is 4 hex characters and the message code is 2.
        buf = ByteBuffer.allocate(frameLen).order(ORDER);
        // --------------------首部--------------------
        buf.put((byte) VERSION); // version
        buf.put(ID); // id
        Object param = msg.get("runningNum");
        String runningNum = (param == null) ? "0000" : param.toString();
        buf.put(ByteUtil.hexStringToBytes(runningNum)); // runNumber
        buf.putShort((short) frameLen); // msg length
        // ------------------消息id+消息内容----------------
        buf.put(ByteUtil.hexStringToBytes(msg.getMsgCode()));
        buf.put(content);
        // ---------------------尾部-----------------
        byte[] checksumBytes = buf.array();
        // The buffer is exactly frameLen long, so its whole backing array up to the last 4 bytes
        // is the CRC range. The buffer is returned with its position at its limit.
        buf.putInt(CRC32Checksum.getCRC32(checksumBytes, 0, checksumBytes.length - CRC_LENGTH));
        return buf;
    }

    /**
     * 模版方法：编码消息内容
     */
    protected abstract void onEncodeMsg(final ByteBuffer buffer, IMsg msg);


    protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);


}
