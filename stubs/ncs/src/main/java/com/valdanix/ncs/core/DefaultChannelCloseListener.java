package com.valdanix.ncs.core;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's close listener: logs a closed link.
 */
@Component
public class DefaultChannelCloseListener implements ChannelFutureListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultChannelCloseListener.class);

    @Override
    public void operationComplete(ChannelFuture future) {
        LOGGER.warn("channel closed: {}", future.channel());
    }
}
