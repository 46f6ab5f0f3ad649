/*
 * Tests a FrameCodec subclass whose encode path packs message params with Packet0x12 and whose
 * decode path stores the resulting MsgWrap instead of returning messages. Frames are built with
 * frame and read back with read, which returns that stored wrap. The tests cover the frame layout
 * and length field, CRC rejection of a changed byte, the default running number, Packet0x52 alarm
 * encoding and the error flag on a short body.
 */
package com.valdanix.ytj.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ytj.protocol.packet.BasePacket;
import com.valdanix.ytj.protocol.packet.Packet0x12;
import com.valdanix.ytj.protocol.packet.Packet0x52;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FrameCodecTest {

    /** Encodes and decodes bodies with the packet of the message code, as the programs do. */
    static class Codec extends FrameCodec {
        MsgWrap last;

        @Override
        protected void onEncodeMsg(ByteBuffer buffer, IMsg msg) {
            // Every message is packed with Packet0x12, whatever its code, so the frame body is
            // that packet's encoding of the message params.
            BasePacket packet = new Packet0x12();
            packet.setParamMap(msg.getParams());
            packet.packet();
            buffer.put(packet.getMessageBody());
        }

        @Override
        protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {
            // Returning an empty list means decode emits nothing, and the tests inspect the stored
            // wrap instead.
            last = wrap;
            return new ArrayList<>();
        }

        byte[] frame(IMsg msg) {
            ByteBuffer buf = encode(msg);
            return buf.array();
        }

        MsgWrap read(byte[] frame) {
            // A mock context is enough because this onDecodeMsg ignores it.
            decode(mock(ChannelHandlerContext.class), ByteBuffer.wrap(frame));
            return last;
        }
    }

    private final Codec codec = new Codec();

    private IMsg intervalMsg() {
        DeviceMsg msg = DeviceMsg.newMsgFromCloud("12");
        msg.put("runningNum", "1A2B");
        msg.put("status_code", 0x10);
        msg.put("interval", 300);
        return msg;
    }

    @Test
    void frameRoundTripKeepsHeaderCodeAndBody() {
        byte[] frame = codec.frame(intervalMsg());

        // header(6) + code(1) + status(1) + interval(2) + CRC(4)
        assertEquals(14, frame.length);
        assertEquals(0x03, frame[0]);
        // Bytes 4 and 5 hold the total frame length, low byte first, so 14 is sent as 0x0E, 0x00.
        assertEquals(14, (frame[4] & 0xFF) | (frame[5] << 8));

        MsgWrap wrap = codec.read(frame);
        assertTrue(wrap.isFlag());
        assertEquals("1A2B", wrap.getRunningNum());
        assertEquals(0x12, wrap.getMsgType());

        Packet0x12 packet = new Packet0x12();
        packet.unpack(wrap.getContent().array());
        // The status reads back as a byte and the interval as a short, so the expected values are
        // cast for equals to match.
        assertEquals((byte) 0x10, packet.get("status_code"));
        assertEquals((short) 300, packet.get("interval"));
    }

    @Test
    void changedByteFailsTheCrc() {
        byte[] frame = codec.frame(intervalMsg());
        // Byte 8 is the first interval byte (after header 6, code 1 and status 1). Flipping it
        // keeps the length, but the CRC in the last 4 bytes no longer matches.
        frame[8] ^= 0x01;

        assertFalse(codec.read(frame).isFlag());
    }

    @Test
    void missingRunningNumberIsSentAsZero() {
        IMsg msg = intervalMsg();
        msg.getParams().remove("runningNum");

        assertEquals("0000", codec.read(codec.frame(msg)).getRunningNum());
    }

    @Test
    void serverAlarmCarriesItsTimes() {
        Packet0x52 packet = new Packet0x52();
        packet.put("status_code", 0);
        packet.put("alarm_id", 7);
        packet.put("alarm_times", 3);
        packet.put("alarm_message", "hi");

        // The expected bytes are status 00, alarm id 07, times 03, then "hi" as 68 69 with the
        // zero terminator that packet0 appends.
        assertEquals("000703" + "686900", ByteUtil.bytesToHexString(packet.pack()));
    }

    @Test
    void truncatedBodyIsFlaggedAsError() {
        Packet0x12 packet = new Packet0x12();
        // Two bytes give the status but only one of the two interval bytes.
        packet.unpack(new byte[] {0x10, 0x01});

        assertEquals(true, packet.get("error_flag"));
    }
}
