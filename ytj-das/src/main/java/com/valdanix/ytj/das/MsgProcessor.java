/*
 * Answers inbound device messages. processInboundMsg builds a reply addressed back to the sending
 * device and picks its code and body from the inbound message code. When a code was chosen, it
 * sends the reply through msgSender, echoing the running number. It then calls ackCsDataOf0x23,
 * which, for 0x23 reports and resends only, may send a second reply acknowledging sub-protocol
 * data, with fields filled by ackCsDataOfWeight or ackCsDataOfWaterAndElectricity. Every call
 * returns true.
 */
package com.valdanix.ytj.das;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.valdanix.common.util.ByteUtils;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ytj.das.packet.cs.PacketWaterAndElectricity;
import com.valdanix.ytj.das.packet.cs.PacketWaterAndElectricity0x02;
import com.valdanix.ytj.das.packet.cs.PacketWeight;
import com.valdanix.ytj.das.packet.BasePacket;
import com.valdanix.ytj.das.packet.Packet0x00;
import com.valdanix.ytj.das.packet.Packet0x10;
import com.valdanix.ytj.das.packet.Packet0x23;
import com.valdanix.ytj.das.packet.Packet0x31;
import com.valdanix.ytj.das.packet.Packet0x33;
import com.valdanix.ytj.das.packet.Packet0x35;
import com.valdanix.ytj.das.packet.Packet0x36;
import com.valdanix.ytj.das.packet.Packet0x37;
import com.valdanix.ytj.das.packet.Packet0x38;
import com.valdanix.ytj.das.packet.Packet0x39;
import com.valdanix.ytj.das.packet.Packet0x40;
import com.valdanix.ytj.das.packet.Packet0x41;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {
	
	private final Logger logger = LoggerFactory.getLogger(MsgProcessor.class);

	@Autowired
	ApplicationContext ctx;

	@Autowired
	MsgSender msgSender;
	
	@Override
	public boolean processInboundMsg(IMsg msg) {
		// needThrowUp is never changed, so true is returned for every message.
		boolean needThrowUp = true;
		
		BasePacket resBody = null;
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		
		String msgCodeStr = msg.getMsgCode();
		// Parsed as a decimal number and used only in the log line for codes 51, 52 and 54.
		short msgCode = Short.valueOf(msgCodeStr);
		
		// Each case that should be answered sets the reply's code; cases that break without doing
		// so leave it unset, and the check after the switch then sends nothing.
		switch (msgCodeStr) {
			// 基础状态消息响应
		case "00":
			res.setMsgCode("00");
			resBody = new Packet0x00();
			resBody.put("status_code", 0);
			/*
			 * 0x00回应没有时间, 此处设为当前时间
			 */
			resBody.put("gps_datetime", new java.util.Date());
			break;

		case "10":
			res.setMsgCode("10");
			resBody = new Packet0x10();
			resBody.put("status_code", 1);
			break;
			
		case "23":
			byte statusCode = (byte)msg.get("status_code");
			// Only status 0x10 (report) and 0x20 (resend) are answered; for any other status no
			// reply is built here, and ackCsDataOf0x23 also returns early.
			if (0x10 != statusCode && 0x20 != statusCode) {
				break;
			}
			res.setMsgCode("23");
			resBody = new Packet0x23();
			resBody.put("status_code", statusCode);
			Date dateTime = (Date)msg.get("date_time");
			// The device's own time is echoed back as epoch milliseconds.
			resBody.put("date_time",dateTime.getTime());
			break;
			//定位数据
		case "31":
			res.setMsgCode("31");
			resBody = new Packet0x31();
			resBody.put("status_code", msg.get("status_code"));
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "33":
			res.setMsgCode("33");
			resBody = new Packet0x33();
			resBody.put("status_code", msg.get("status_code"));
			List<Map<String, Object>> gpsParamMapList = (List<Map<String, Object>>)msg.get("dataContent");
			// The time is taken from the first entry of the position list, so the list must hold
			// at least one entry.
			Object gpsTime = gpsParamMapList.get(0).get("gps_datetime");
			resBody.put("gps_datetime", gpsTime);
			break;
		case "35":
			res.setMsgCode("35");
			resBody = new Packet0x35();
			resBody.put("status_code", msg.get("status_code"));
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "36":
			res.setMsgCode("36");
			resBody = new Packet0x36();
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "37":
			res.setMsgCode("37");
			resBody = new Packet0x37();
			resBody.put("status_code", msg.get("status_code"));
			resBody.put("park_type", msg.get("park_type"));
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "38":
			res.setMsgCode("38");
			resBody = new Packet0x38();
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "39":
			res.setMsgCode("39");
			resBody = new Packet0x39();
			resBody.put("status_code", msg.get("status_code"));
			// The handling code is always answered as zero, whatever the request carried.
			resBody.put("handle_code", (byte)0);
			break;
		case "40":
			res.setMsgCode("40");
			resBody = new Packet0x40();
			resBody.put("status_code", msg.get("status_code"));
			resBody.put("extendDeviceId",msg.get("extendDeviceId"));
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "41":
			res.setMsgCode("41");
			resBody = new Packet0x41();
			resBody.put("status_code", msg.get("status_code"));
			resBody.put("gps_datetime", msg.get("gps_datetime"));
			break;
		case "51":
		case "52":
		case "54":
			// These codes are logged and get no reply, since the reply code stays unset.
			logger.info("no business logic for incoming msgCode[{}]", msgCode);
			break;
		case "17":
		case "72":
		default:
			break;
			
		}
		
		if (!Strings.isNullOrEmpty(res.getMsgCode())) {
			if (resBody != null) {
				res.setParams(resBody.getParamMap());
			}
			// Echoing the running number lets FrameCodec.encode write it into header bytes 2 to 3,
			// so the device can pair the reply with its request; without it the header carries
			// 0000.
			res.put("runningNum", msg.get("runningNum"));  //流水号字段
			msgSender.sendMsg(res);
		}
		
		// Runs for every message after the main reply, so a 0x23 report whose sub-protocol is
		// acked produces two sends.
		ackCsDataOf0x23(msg);

		return needThrowUp;
	}
	
	/**
	 * 对0x23消息中的子协议数据进行应答
	 * @param msg
	 */
	private void ackCsDataOf0x23(IMsg msg) {

		String msgCodeStr = msg.getMsgCode();
		if (!"23".equalsIgnoreCase(msgCodeStr)) {
			return;
		}
		
		// Same status filter as the main 0x23 reply: only report (0x10) and resend (0x20)
		// continue.
		byte statusCode = (byte)msg.get("status_code");
		//数据上报或补发时需要终端应答
		if ( 0x10 != statusCode && 0x20 != statusCode) {	
			return;
			// statusCode == 16 数据上报      statuscode == 32   数据补报
		}
		
		// A separate reply object, so its parameters do not mix with the main 0x23 reply already
		// sent.
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		res.setMsgCode("23");
		
		String packetName = (String)msg.get("subProtocolCode");
		boolean needAck = false;
		// A missing subProtocolCode is not acked; only Weight and WaterAndElectricity can be acked.
		switch (Strings.nullToEmpty(packetName)) {
		case "Rfid":
		case "WeightHand":
			// not need to ack now!!!
			needAck = false;
			break;
		case "Weight":
			needAck = ackCsDataOfWeight(msg, res);
			break;
		case "WaterAndElectricity":
			needAck = ackCsDataOfWaterAndElectricity(msg, res);
			break;
		case "KeLong":
		case "WeightBoard":
			needAck = false;
			break;
		default:
			needAck = false;
			break;
		}

		if (!needAck) {
			return ;
		}

		// Status 0 and the current time, unlike the main reply, which echoes the device's status
		// and time.
		Packet0x23 packet0x23 = new Packet0x23();
		packet0x23.put("status_code", 0x00);
		packet0x23.put("date_time", (new Date()).getTime());
		// Interface type, interface id and baud rate are echoed from the request, converted from
		// byte to int.
		packet0x23.put("inter_type", ByteUtils.toInt((byte)msg.get("inter_type") ));
		packet0x23.put("interfaceId", ByteUtils.toInt((byte)msg.get("interfaceId") ));
		packet0x23.put("baud_rate", ByteUtils.toInt((byte)msg.get("baud_rate")));
		packet0x23.put("subProtocolCode", packetName);
		// Added after the helper's entries, so on any shared key the 0x23 packet's value wins.
		res.getParams().putAll(packet0x23.getParamMap());  //内容解析后设入内容
		msgSender.sendMsg(res);
	}

	/**
	 * 应答称重系统的消息, 拟合结果信息添加到应答的params中
	 * @param msg
	 * @param res
	 * @return
	 */
	private boolean ackCsDataOfWeight(IMsg msg, DeviceMsg res) {
		boolean needAck = false;
		String messageCode = (String)msg.get("msg_code");
		// Here msg_code is a String, unlike the byte used for water and electricity; a missing one is
		// not acked.
		switch (Strings.nullToEmpty(messageCode)) {
		// Codes 5A and 5E are acked with the fit parameters copied from the request; 5B is acked
		// with nothing extra.
		case "5A":
		case "5E":
			needAck = true;
			Map<String, Object> respSubParamMap = Maps.newHashMap();
			respSubParamMap.put("subProtocolTime", msg.get("subProtocolTime"));
			respSubParamMap.put("upSlope", msg.get("upSlope"));
			respSubParamMap.put("upIntercept", msg.get("upIntercept"));
			respSubParamMap.put("downSlope", msg.get("downSlope"));
			respSubParamMap.put("downIntercept", msg.get("downIntercept"));
			res.getParams().putAll(respSubParamMap);
			break;
		case "5B":
			needAck = true;
			break;
		default:
			needAck = false;
			break;
		}
		
		// Head and code are written to the reply even when needAck is false; the caller then
		// returns without sending it.
		PacketWeight weightPacket = new PacketWeight();
		weightPacket.put("head", msg.get("head"));
		weightPacket.put("msg_code", messageCode);
		res.getParams().putAll(weightPacket.getParamMap());
		
		return needAck;
	}
	
	/**
	 * 水电系统0x01消息的应答
	 * @param msg
	 * @param res
	 * @return
	 */
	private boolean ackCsDataOfWaterAndElectricity(IMsg msg, DeviceMsg res) {
		// Only code 0x01 is acked, with a 0x02 reply that echoes runNum and declares a length of
		// 5; any other code adds nothing and returns false.
		byte messageCode = (byte)msg.get("msg_code");
		if (messageCode == 0x01) {
			PacketWaterAndElectricity0x02 we0x02 = new PacketWaterAndElectricity0x02();
			we0x02.put("runNum", msg.get("runNum"));
			res.getParams().putAll(we0x02.getParamMap());

			PacketWaterAndElectricity we = new PacketWaterAndElectricity();
			we.put("head", msg.get("head"));
			we.put("msg_length", 0x05);
			we.put("msg_code", 0x02);
			res.getParams().putAll(we.getParamMap());
			
			return true;
		} else {
			return false;
		}
	}
	
}
