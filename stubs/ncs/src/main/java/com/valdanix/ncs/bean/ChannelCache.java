package com.valdanix.ncs.bean;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's channel cache: the links of this client by peer key.
 */
@Component
public class ChannelCache {

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    public Channel get(String key) {
        return channels.get(key);
    }

    public void put(String key, Channel channel) {
        channels.put(key, channel);
    }
}
