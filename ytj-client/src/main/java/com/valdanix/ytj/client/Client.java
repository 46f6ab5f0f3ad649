/*
 * Keeps one TCP connection to the configured server alive and sets how incoming bytes are cut into
 * frames. After bean construction, one background thread wakes every five seconds. It looks for
 * the channel cached under the configured id, or under that id with the cloud type prefix, and
 * reconnects when none is found or the channel is inactive. The open and close listeners are
 * fetched from the Spring context, so connect outcomes reach ChannelConnectListener and closes
 * reach DefaultChannelCloseListener.
 */
package com.valdanix.ytj.client;

import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.device.util.thread.NamedThreadFactory;
import com.valdanix.ncs.bean.ChannelCache;
import com.valdanix.ncs.core.DefaultChannelCloseListener;
import com.valdanix.ncs.dto.SupAddress;
import com.valdanix.ncs.tcp.AbsSimpleTcpClient;
import com.valdanix.ytj.client.cfg.DasConfig;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.ByteOrder;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Client extends AbsSimpleTcpClient implements Runnable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Client.class);
  
  private static final int FRAME_MAX_LENGTH = 2000;

  @Autowired
  private DasConfig dasConfig;
  @Autowired
  private ChannelCache channelCache;

  @PostConstruct
  public void init() {
    // This thread makes its first connection attempt only after the first five-second sleep in
    // run.
    Executors.newSingleThreadExecutor(new NamedThreadFactory("LinkChecker")).submit(this);
  }
  
  @Override
  public void run() {
    while (true) {
      // An interrupt is only logged and the loop goes on to the check, so interrupting this thread
      // does not end it.
      try {
        TimeUnit.SECONDS.sleep(5L);
      } catch (InterruptedException e) {
        LOGGER.error(e.toString(), e);
      }
      try {
        linkCheck();
      } catch (Exception e) {
        LOGGER.error(e.toString(), e);
      }
    }
  }

  private void linkCheck() {
    // The channel may be cached under either key, so the bare id is tried first and then the
    // cloud-type-prefixed id.
    Channel channel = this.channelCache.get(dasConfig.getId());
    if (channel == null) {
      channel = this.channelCache.get(DeviceGuid.getCloudType() + dasConfig.getId());
    }
    if (channel == null) {
      LOG.warn("linkCheck, no channel for client: {}", dasConfig.getId());
      connect();
      return;
    }
    if (channel.isActive()) {
      return;
    }
    LOG.warn("linkCheck, channel is inactive for client: {}", dasConfig.getId());
    connect();
  }
  
  private void connect() {
    SupAddress address = new SupAddress();
    address.setIp(this.dasConfig.getIp());
    address.setPort(this.dasConfig.getPort());
    super.connect(address);
  }
  
  @Override
  public void stop() {

  }

  @Override
  protected ByteToMessageDecoder getFrameDecoder() {
    // Frames are little-endian and at most 2000 bytes, with a 2-byte length field at offset 4. The
    // -6 adjustment makes the length count the whole frame including its 6 header bytes: a length
    // value of 20 gives 4 + 2 + 20 - 6 = 20 bytes. Nothing is stripped, so the full frame goes on.
    // With failFast false, an oversized frame is reported only after all of it has been read.
    return new LengthFieldBasedFrameDecoder(ByteOrder.LITTLE_ENDIAN,
        FRAME_MAX_LENGTH, 4, 2, -6,
        0, false);
  }

  @Override
  protected ChannelFutureListener getOpenFutureListener(SupAddress address) {
    // ChannelConnectListener is a singleton component, so every connect attempt reports through
    // the same instance.
    return ctx.getBean(ChannelConnectListener.class);
  }

  @Override
  protected ChannelFutureListener getCloseFutureListener(SupAddress address) {
    return ctx.getBean(DefaultChannelCloseListener.class);
  }
}
