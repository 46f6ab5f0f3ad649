package com.valdanix.netty.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the maker's Netty client: keeps one TCP channel per id, writes the given bytes to
 * it as they are and hands each read of what the server answers, raw, to the receiver. No file
 * shows what isDtuProtocol changes, so both values are treated the same (raw bytes both ways).
 */
@Service
public class ClientService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientService.class);

    private final NioEventLoopGroup group = new NioEventLoopGroup(1);

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    public boolean hasActiveChannel(String id, String host, int port) {
        Channel channel = channels.get(id);
        return channel != null && channel.isActive();
    }

    /**
     * Connects synchronously; a failed connect throws.
     */
    public void connect(String id, boolean isDtuProtocol, String host, int port, MsgReceivedService receiver) {
        Channel channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<ByteBuf>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ByteBuf buf) {
                                byte[] bytes = new byte[buf.readableBytes()];
                                buf.readBytes(bytes);
                                receiver.msgReceived(id, bytes);
                            }
                        });
                    }
                }).connect(host, port).syncUninterruptibly().channel();
        channels.put(id, channel);
        LOGGER.info("client[{}] connected to {}:{}", id, host, port);
    }

    /**
     * Writes on the id's channel, which connect opened; a failed write throws.
     */
    public void send(String id, String host, int port, byte[] bytes, boolean isDtuProtocol, MsgReceivedService receiver) {
        channels.get(id).writeAndFlush(Unpooled.wrappedBuffer(bytes)).syncUninterruptibly();
    }
}
