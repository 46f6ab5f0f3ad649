package com.valdanix.ncs;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Stand-in for the maker's client resolver contract: one frame to messages, one message to a
 * frame.
 */
public interface ISimpleMsgResolver {

    List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);

    ByteBuffer msgToBuf(IMsg msg);
}
