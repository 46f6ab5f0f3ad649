/*
 * Turns the result of each client connection attempt into an internal connection message and hands
 * it to inbound processing. operationComplete runs when the connect future finishes and logs the
 * remote address. It then passes the success flag to addPlatformConnectionMsg. That method fills a
 * DeviceConnectionMsg with this node's configured id as source and the node id from CliConfig,
 * then gives it to the message sender together with the channel.
 */
package com.valdanix.ytj.client;

import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.ncs.CliConfig;
import com.valdanix.ncs.bean.AbsMsgSender;
import com.valdanix.ytj.client.cfg.DasConfig;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChannelConnectListener implements ChannelFutureListener {

  private static final Logger LOGGER = LoggerFactory.getLogger(ChannelConnectListener.class);
  @Autowired
  private DasConfig dasConfig;
  @Autowired
  private CliConfig cliConfig;

  @Autowired
  protected AbsMsgSender msgSender;

  @Override
  public void operationComplete(ChannelFuture future) throws Exception {
    // The channel is read from the future in both branches, so a failed attempt is still reported
    // against the channel that tried to connect.
    Channel channel = future.channel();
    if (future.isSuccess()) {
      LOGGER.info("client connect to {}", channel.remoteAddress());
      addPlatformConnectionMsg(channel, dasConfig.getId(), true);
    } else {
      LOGGER.error("client connect to {}, failed!", channel.remoteAddress());
      addPlatformConnectionMsg(channel, dasConfig.getId(), false);
    }
  }
  
  /**
   * Every call builds the same message with the same fixed target device, whatever the outcome.
   * Only the connected flag differs between success and failure.
   */
  private void addPlatformConnectionMsg(Channel channel, String sourceDeviceId,
      boolean connected) {
    /* platform connect dto */
    DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
    // INTERNAL_CONNECT marks this message as a connection change, not data received from the peer.
    dcMsg.setMsgCode("INTERNAL_CONNECT");
    dcMsg.setSourceDevice(DeviceGuid.getCloudType(), sourceDeviceId);
    dcMsg.setTargetDevice("vehic", "11223344556677888877665544332211");
    dcMsg.setConnected(connected);
    dcMsg.setDasNodeId(cliConfig.getDasNodeId());      
    
    msgSender.throwToInboundProcessor(channel, dcMsg);
  }
  
}
