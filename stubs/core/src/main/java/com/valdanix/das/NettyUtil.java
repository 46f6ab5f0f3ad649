package com.valdanix.das;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;

/**
 * Stand-in for the maker's channel helpers: the device a channel is bound to, and its peer.
 */
public class NettyUtil {

    private static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

    public static void bindClientId(Channel channel, String clientId) {
        channel.attr(CLIENT_ID).set(clientId);
    }

    public static String getClientId(Channel channel) {
        return channel.attr(CLIENT_ID).get();
    }

    public static String getChannelRemoteIP(Channel channel) {
        InetSocketAddress address = (InetSocketAddress) channel.remoteAddress();
        return address == null ? null : address.getAddress().getHostAddress();
    }
}
