package com.valdanix.ncs.tcp;

import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.ISimpleMsgResolver;
import com.valdanix.ncs.core.InboundMsgProcessor;
import com.valdanix.ncs.dto.SupAddress;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the maker's TCP client: connects to a server, and each frame from getFrameDecoder
 * goes through the resolver to the inbound processor.
 */
public abstract class AbsSimpleTcpClient {

    protected final Logger LOG = LoggerFactory.getLogger(getClass());

    @Autowired
    protected ApplicationContext ctx;
    @Autowired
    private ISimpleMsgResolver resolver;
    @Autowired
    private InboundMsgProcessor processor;

    private final EventLoopGroup group = new NioEventLoopGroup(1);

    protected abstract ByteToMessageDecoder getFrameDecoder();

    protected abstract ChannelFutureListener getOpenFutureListener(SupAddress address);

    protected abstract ChannelFutureListener getCloseFutureListener(SupAddress address);

    public abstract void stop();

    public void connect(SupAddress address) {
        ChannelFuture future = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(getFrameDecoder(), new InboundHandler());
                    }
                }).connect(address.getIp(), address.getPort());
        future.addListener(getOpenFutureListener(address));
        future.channel().closeFuture().addListener(getCloseFutureListener(address));
    }

    private class InboundHandler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            byte[] bytes = new byte[frame.readableBytes()];
            frame.readBytes(bytes);
            List<IMsg> msgs = resolver.bufToMsg(ctx, ByteBuffer.wrap(bytes));
            if (msgs != null) {
                msgs.forEach(processor::processInboundMsg);
            }
        }
    }
}
