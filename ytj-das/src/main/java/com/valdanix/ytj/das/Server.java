/*
 * Supplies the shared TCP server base with its frame decoder, a little-endian YtjSplitDecoder
 * whose maximum frame length is 2000.
 */
package com.valdanix.ytj.das;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;

import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteOrder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {

    private static final int FRAME_MAX_LENGTH = 2000;

    @Override
    protected ByteToMessageDecoder getFrameDecoder() {
       // A new decoder instance is created on each call rather than one being shared.
       return new YtjSplitDecoder(ByteOrder.LITTLE_ENDIAN, FRAME_MAX_LENGTH, 4, 2, -6, 0, false);
    }

}
