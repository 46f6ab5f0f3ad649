package com.valdanix.ncs.bean;

import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.core.InboundMsgProcessor;

import io.netty.channel.Channel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Stand-in for the maker's client sender base. A connected link is cached under the source type
 * and id of its connection message; every message goes to the inbound processor.
 */
public abstract class AbsMsgSender {

    @Autowired
    protected ChannelCache channelCache;

    /** Lazy: the processor itself sends through this sender. */
    @Lazy
    @Autowired
    private InboundMsgProcessor processor;

    public void throwToInboundProcessor(Channel channel, IMsg msg) {
        if (msg instanceof DeviceConnectionMsg && ((DeviceConnectionMsg) msg).isConnected()) {
            channelCache.put(msg.getSourceDeviceType() + msg.getSourceDeviceId(), channel);
        }
        processor.processInboundMsg(msg);
    }
}
