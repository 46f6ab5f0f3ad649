package com.valdanix.ncs;

import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.bean.AbsMsgSender;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's client sender: encodes a message and writes it on the link cached for
 * its target; true when the frame was written.
 */
@Component
public class MsgSender extends AbsMsgSender {

    @Autowired
    private ISimpleMsgResolver resolver;

    public boolean sendMsg(IMsg msg) {
        Channel channel = channelCache.get(msg.getTargetDeviceType() + msg.getTargetDeviceId());
        if (channel == null || !channel.isActive()) {
            return false;
        }
        // The resolver leaves the position at the frame's end: the whole array is the frame.
        ChannelFuture future = channel.writeAndFlush(Unpooled.wrappedBuffer(resolver.msgToBuf(msg).array()));
        return future.awaitUninterruptibly(5000) && future.isSuccess();
    }
}
