/*
 * Answers inbound messages. For message code 11 it sends back a code 11 reply with status_code 0.
 * The reply carries the request's runningNum, and the source and target devices are swapped. Codes
 * 00, 33 and 23, and any code without a case, get no reply. The method returns true in every case.
 */
package com.valdanix.ytj.client;

import com.google.common.base.Strings;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.MsgSender;
import com.valdanix.ncs.core.InboundMsgProcessor;
import com.valdanix.ytj.protocol.packet.BasePacket;
import com.valdanix.ytj.protocol.packet.Packet0x11;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

  private static final Logger LOGGER = LoggerFactory.getLogger(MsgProcessor.class);
  @Autowired
  private MsgSender msgSender;
  
  @Override
  public boolean processInboundMsg(IMsg msg) {
    // Never changed below, so the return value is always true.
    boolean needThrowUp = true;
    /* send msg */
    DeviceMsg res = DeviceMsg.newMsgToCloud();
    res.setTargetDeviceId(msg.getSourceDeviceId());
    res.setSourceDevice(msg.getTargetDeviceType(), msg.getTargetDeviceId());
    String msgCodeStr = msg.getMsgCode(); 
    BasePacket resBody = null;
    switch (msgCodeStr) {
    case "11":
      res.setMsgCode("11");
      resBody = new Packet0x11();
      resBody.put("status_code", 0);
      break;
    case "00":
    case "33":
    case "23":
    default:
      break;
    }
    
    // A reply is sent only when a case set a msg code, so unhandled codes produce no outbound
    // message. Copying runningNum lets the peer match the reply to its request.
    if (!Strings.isNullOrEmpty(res.getMsgCode())) {
      if (resBody != null) {
        res.setParams(resBody.getParamMap());
      }
      /* pushFlowNum */
      res.put("runningNum", msg.get("runningNum"));
      msgSender.sendMsg(res);
    }
    
    return needThrowUp;
  }
  
}
