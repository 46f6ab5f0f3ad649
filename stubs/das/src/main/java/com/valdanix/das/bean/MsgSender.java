package com.valdanix.das.bean;

import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's DAS sender: encodes a message and writes it to the channel of its
 * target device.
 */
@Component
public class MsgSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    @Autowired
    private ISimpleMsgResolver resolver;

    public void bind(String deviceType, String deviceId, Channel channel) {
        channels.put(deviceType + deviceId, channel);
    }

    /** Unbinds the device if the channel is still the one bound to it; returns whether it was. */
    public boolean unbind(String deviceType, String deviceId, Channel channel) {
        return channels.remove(deviceType + deviceId, channel);
    }

    public void sendMsg(IMsg msg) {
        Channel channel = channels.get(msg.getTargetDeviceType() + msg.getTargetDeviceId());
        if (channel == null || !channel.isActive()) {
            LOGGER.warn("no channel for device[{}{}], msg[{}] not sent", msg.getTargetDeviceType(), msg.getTargetDeviceId(),
                    msg.getMsgCode());
            return;
        }
        // The resolver leaves the position at the frame's end: the whole array is the frame.
        channel.writeAndFlush(Unpooled.wrappedBuffer(resolver.msgToBuf(msg).array()));
    }
}
