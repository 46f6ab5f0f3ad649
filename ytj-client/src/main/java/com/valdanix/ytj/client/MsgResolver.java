/*
 * Converts between framed bytes and message objects by supplying the body steps of FrameCodec.
 * Both directions pick a packet class by reflection, named Packet0x plus the message code under
 * PACKAGE_NAME. Encoding fills the packet from the message params and writes its body. Decoding
 * parses the body into a param map. Only decoded codes 00, 33 and 23 become DeviceMsg objects;
 * these carry the frame's runningNum and are tagged with the businessDataType param.
 */
package com.valdanix.ytj.client;

import com.google.common.collect.Lists;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceDataMsg;
import com.valdanix.das.msg.DeviceInfoMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.NettyUtil;
import com.valdanix.ncs.ISimpleMsgResolver;
import com.valdanix.ytj.protocol.FrameCodec;
import com.valdanix.ytj.protocol.MsgWrap;
import com.valdanix.ytj.protocol.packet.BasePacket;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

  private final Logger logger = LoggerFactory.getLogger(MsgResolver.class);

  /* 报文包路径前缀*/
  private static final String PACKAGE_NAME = "com.valdanix.ytj.client.packet";

  @Override
  public ByteBuffer msgToBuf(IMsg msg) {
    return super.encode(msg);
  }

  @Override
  protected void onEncodeMsg(ByteBuffer buf, IMsg msg) {
    BasePacket packet = null;
    String className = PACKAGE_NAME + ".Packet0x" + msg.getMsgCode();
    try {
      // If the class can't be loaded, created or cast, the error is logged and nothing is written
      // to the buffer for this message.
      packet = (BasePacket) Class.forName(className).newInstance();
    } catch (Exception e) {
      logger.error(e.getMessage(),e);
    }
    
    if (packet == null) {
      return ;
    }
    
    // The packet serialises its params into its body, which is then copied into the buffer.
    // ByteBuffer.put throws if the buffer has too little room left for the whole body.
    packet.setParamMap(msg.getParams());
    packet.packet();
    buf.put(packet.getMessageBody());
  }
  
  @Override
  public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
    return super.decode(ctx, buf);
  }

  @Override
  protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {
    List<IMsg> msgList = Lists.newArrayList();
    // The msg type is cast to one byte before hex encoding, so only its low byte picks the packet
    // class.
    String msgCode = getMsgCodeStr(wrap.getMsgType());
    BasePacket bPacket = unPackByMsgCode(msgCode, wrap.getContent().array());
    // A code with no packet class, or a body that fails to parse, gives an empty list, so the
    // frame yields no message.
    if (bPacket == null) {
      return msgList;
    }

    Map<String, Object> paramMap = bPacket.getParamMap();
    // runningNum is added to the params so that a reply built later, as in MsgProcessor, can copy
    // it back.
    paramMap.put("runningNum", wrap.getRunningNum());

    // The id kept for this channel becomes the source device id of every message decoded from it.
    String peerId = NettyUtil.getClientId(ctx.channel());
    // 封装DeviceMsg 和 DeviceInfoMsg 或者 DeviceDataMsg
    DeviceMsg deviceMsg = null;
    DeviceDataMsg dataMsg = null;
    DeviceInfoMsg deviceInfoMsg = null;
    switch (msgCode) {
    case "00":
    case "33":
    case "23":
      addDeviceMsg(msgList, peerId, "11223344556677888877665544332211", msgCode,
          paramMap);
      break;
    default:
      break;
    }
    return msgList;
  }

  private String getMsgCodeStr(short msgCode) {
    return ByteUtil.bytesToHexString(new byte[] {(byte) msgCode});
  }

  /**
   * Any exception from loading, creating or unpacking the packet is logged and turned into null.
   */
  private BasePacket unPackByMsgCode(String msgCode, byte[] bytes) {
    BasePacket bPacket = null;
    String className = PACKAGE_NAME + ".Packet0x" + msgCode;
    try {
      bPacket = (BasePacket) Class.forName(className).newInstance();
      bPacket.setMessageBody(bytes);
      bPacket.unPacket();
      return bPacket;
    } catch (Exception e) {
      logger.error("unPackByMsgCode is error!!!" + e.toString(), e);
      return null;
    }
  }

  private void addDeviceMsg(List<IMsg> msgList, String sourceDeviceId, String targetDeviceId,
                            String msgCode, Map<String, Object> paramMap) {
    DeviceMsg deviceMsg = DeviceMsg.newMsgFromCloud(msgCode);
    deviceMsg.setSourceDeviceId(sourceDeviceId);
    deviceMsg.setTargetDevice("vehic", targetDeviceId);
    deviceMsg.setParams(paramMap);
    // The tag is whatever the packet put under businessDataType, or null if the map has no such
    // entry.
    deviceMsg.setTag(paramMap.get("businessDataType"));
    msgList.add(deviceMsg);
  }
}
