package com.valdanix.das.simple.tcp;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.device.lib.kafka.service.IConsumeService;
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.DmsTopics;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.util.redis.ICentralCacheService;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the maker's DAS TCP server. Each frame from getFrameDecoder goes to the resolver;
 * for each message, a connection binds the channel to its device, the processor handles the rest,
 * and every message is thrown up to the topic of its source device type. When the channel still
 * bound to a device closes, its connection message goes up again with connected=false and its
 * status is marked offline. Cloud commands for this node arrive on its command topic and go out
 * through the MsgSender.
 */
public abstract class AbsSimpleTcpServer {

    protected final Logger LOG = LoggerFactory.getLogger(getClass());

    @Autowired
    private DasConfig dasConfig;
    @Autowired
    private ISimpleMsgResolver resolver;
    @Autowired
    private InboundMsgProcessor processor;
    @Autowired
    private MsgSender msgSender;
    @Autowired
    private IProduceService produceService;
    @Autowired
    private IConsumeService consumeService;
    @Autowired
    private ICentralCacheService ccs;

    protected abstract ByteToMessageDecoder getFrameDecoder();

    public void start() {
        new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(getFrameDecoder(), new InboundHandler());
                    }
                }).bind(dasConfig.getPort()).syncUninterruptibly();
        LOG.info("das node[{}] listening on port {}", dasConfig.getDasNodeId(), dasConfig.getPort());

        consumeService.subscribeMessage(Collections.singletonList(DmsTopics.getTopicByDasNode(dasConfig.getDasNodeId())),
                "das-" + dasConfig.getDasNodeId(), "command", record -> {
                    IMsg msg = JSON.parseObject(record.value(), CacheMsgWrap.class).getMsg();
                    msgSender.sendMsg(msg);
                    return true;
                });
    }

    private void throwUp(IMsg msg) {
        produceService.syncPublishMessage(msg.getSourceDeviceType(), msg.getSourceDeviceType() + msg.getSourceDeviceId(),
                new CacheMsgWrap(msg));
    }

    private class InboundHandler extends SimpleChannelInboundHandler<ByteBuf> {

        private DeviceConnectionMsg login;

        private void onMsg(ChannelHandlerContext ctx, IMsg msg) {
            if (msg instanceof DeviceConnectionMsg) {
                if (((DeviceConnectionMsg) msg).isConnected()) {
                    NettyUtil.bindClientId(ctx.channel(), msg.getSourceDeviceId());
                    msgSender.bind(msg.getSourceDeviceType(), msg.getSourceDeviceId(), ctx.channel());
                    login = (DeviceConnectionMsg) msg;
                }
            } else {
                try {
                    processor.processInboundMsg(msg);
                } catch (Exception e) {
                    LOG.error("process msg[" + msg.getMsgCode() + "] failed", e);
                }
            }
            throwUp(msg);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (login != null && msgSender.unbind(login.getSourceDeviceType(), login.getSourceDeviceId(), ctx.channel())) {
                login.setConnected(false);
                String deviceId = login.getSourceDeviceType() + login.getSourceDeviceId();
                ccs.putObject(DmsCacheKeys.getCcsKeyForDeviceStatus(deviceId),
                        new DeviceStatus(deviceId, login.getDasNodeId(), login.getTerminalIp(), false));
                throwUp(login);
            }
            ctx.fireChannelInactive();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            byte[] bytes = new byte[frame.readableBytes()];
            frame.readBytes(bytes);
            List<IMsg> msgs = resolver.bufToMsg(ctx, ByteBuffer.wrap(bytes));
            if (msgs != null) {
                msgs.forEach(msg -> onMsg(ctx, msg));
            }
        }
    }
}
