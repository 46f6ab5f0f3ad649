/*
 * Turns framed bytes from vehicle terminals into platform messages, and turns outgoing messages
 * back into bytes. onDecodeMsg takes one checked frame and maps the low byte of its type to a
 * two-digit code. It loads the Packet0x class of that name from BasePacket's package, unpacks the
 * body and wraps the field map in a device, data, info, connection or alarm message. A login also
 * writes the device's connected status to the central cache. Encoding does the same name lookup in
 * reverse: it fills the packet from the message params and writes the packed body into the buffer.
 */
package com.valdanix.ytj.das;

import com.google.common.collect.Lists;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.common.util.StringUtils;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceDataMsg;
import com.valdanix.das.msg.DeviceInfoMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.ytj.das.packet.BasePacket;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver{
	private final Logger logger = LoggerFactory.getLogger(MsgResolver.class);
	@Autowired
	private DasConfig dasConfig;
	/**
	 * Central cache that receives the DeviceStatus written for each login frame.
	 */
	@Autowired
	private ICentralCacheService ccs;
	/**
	 * 根据代码判断传入的字节报文实际上包含了几个消息或报文
	 * @param ctx
	 * @param buf
	 * @return
	 */
	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		return  super.decode(ctx, buf);
	}

	/**
	 * 对于自定义协议，本系统需要处理以下消息
	 * <p>收到报文后的响应报文(全是控制报文), 包含:
	 * <br>新增：运行报文(41报文)
	 * <p>云端下发的控制命令, 包含:
	 * <br>11 0x51 注销命令 
	 * <br>12 0x52 授时命令 
	 * <br>13 0x54 报警命令 
	 * <br>
	 * @param ctx
	 * @param wrap
	 */
	@Override
	protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx,
			MsgWrap wrap) {
		List<IMsg> msgList = Lists.newArrayList();
		// A frame that failed its check yields only an alarm with code 0 that carries the frame's
		// hex text. If the channel has no device id, it yields nothing at all.
		if(!wrap.flag){
			//返回报文检验错误信息，直接弹出错误消息
			String sourceDeviceId = NettyUtil.getClientId(ctx.channel());
			if (!StringUtils.isBlank(sourceDeviceId)) {
				addAlarmMsg(msgList,sourceDeviceId,wrap.hexMsg,"0");
			}
			return msgList;				
		}
		/*---解析消息内容,两步解析,1:通过头部分的msg_type判断消息类型,2:通过msg_type解析body内容---*/
		
		String msgCode = getMsgCodeStr(wrap.msgType);
		//内容解析
		BasePacket bPacket = unPackByMsgCode(msgCode, wrap.content.array());
		// Null means the Packet0x class for this code could not be found, created or given its
		// body, for example for a code with no such class. That gives alarm code 2 and no business
		// message. Errors inside the unpacking itself do not land here, because
		// BasePacket.unPacket catches them.
		if(bPacket==null){
			//取得当前channel的设备ID,用于加载报警消息
			String sourceDeviceId = NettyUtil.getClientId(ctx.channel());
			if (sourceDeviceId == null) {
				return msgList;
			}
			addAlarmMsg(msgList,sourceDeviceId,wrap.hexMsg,"2");
			return msgList;
		}
		// Fields flagged by BasePacket as failed still go on to the switch below, so the device
		// gets alarm code 1 plus whatever message its code produces from the partly filled map.
		if (bPacket.get("error_flag")!= null) {
			//取得当前channel的设备ID,用于加载报警消息
			String sourceDeviceId = NettyUtil.getClientId(ctx.channel());
			if (sourceDeviceId != null) {
				addAlarmMsg(msgList,sourceDeviceId,wrap.hexMsg,"1");
			}
		}
		// The frame's running number travels in the params, so the reply built for this message
		// can carry it back to the device.
		Map<String,Object> paramMap = bPacket.getParamMap();
		//加入消息计数器
		paramMap.put("runningNum", wrap.runningNum);
		
		//获取设备号
		String terminalID = null;
		// Login frames take the id from the body's cpu field, which Packet0x00 stores as the hex
		// text of 16 bytes. Every other frame uses the id stored on the channel, which may be
		// null.
		if("00".equalsIgnoreCase(msgCode)){
			//登入报文使用cpu值作为设备号
			terminalID = (String) paramMap.get("cpu");
		}else{
			//除登入报文外,其他报文直接使用netty中的设备id
			terminalID = NettyUtil.getClientId(ctx.channel());
		}
		/*-------判断消息类型,生成相应的数据对象------*/
		//DeviceMsg对象
		DeviceMsg deviceMsg = null;
		//终端运行数据对象
		DeviceDataMsg dataMsg = null;
		//设备信息上送Msg消息
		DeviceInfoMsg deviceInfoMsg = null;
		// Codes without a case here, such as 11, 12 or 22, produce no business message, at most
		// the alarm added above.
		switch(msgCode){
		case "00"://终端登入
			// The connection message is added before the login's own DeviceMsg. The cache entry is
			// written immediately, during decoding.
			addDeviceConnectionMsg(ctx, msgList, terminalID);
			addDeviceMsg(msgList, terminalID, msgCode, paramMap);			
			break;
		case "10"://终端注销
		case "37"://远程重置
		case "38"://远程升级终止
		case "39"://远程升级
		case "40"://远程重置 
		case "51"://注销命令
		case "52"://授时命令
		case "54"://报警命令
		case "72"://GPS校时应答
			addDeviceMsg(msgList, terminalID, msgCode, paramMap);
			break;
		case "31"://车辆报警
			// Alarm and GPS frames get a fixed tag, unlike addDeviceMsg, which takes the tag from
			// the businessDataType param.
			deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
			deviceMsg.setSourceDevice("vehic", terminalID);
			deviceMsg.setParams(paramMap);
			deviceMsg.setTag(BusinessDataEnum.VEHICLE_ALRAM_DATA.name());
			msgList.add(deviceMsg);
			break;	
		case "33"://车辆GPS信息数据包
			deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
			deviceMsg.setSourceDevice("vehic", terminalID);
			deviceMsg.setParams(paramMap);
			deviceMsg.setTag(BusinessDataEnum.VEHICLE_GPS.name());
			msgList.add(deviceMsg);
			break;
		case "35"://远程升级控制应答
		case "36"://服务器远程升级通知
			addDeviceDataMsg(msgList, terminalID, msgCode, paramMap);
			break;
		case "23"://称重数据包
			constructMsgFor0x23(terminalID, msgCode, paramMap, msgList,wrap.hexMsg);
			break;
		case "17"://终端参数上送
			deviceInfoMsg = new DeviceInfoMsg();
			deviceInfoMsg.setMsgCode(msgCode);
			deviceInfoMsg.setSourceDevice("vehic", terminalID);
			deviceInfoMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
			// This cast requires sw_ver to be stored as an Integer; Packet0x17 fills it from
			// readInt.
			deviceInfoMsg.setVersion((Integer)paramMap.get("sw_ver"));
			deviceInfoMsg.setParams(paramMap);
			msgList.add(deviceInfoMsg);
			break;
		case "41"://终端运行信息
			//保存报文的发送时间,终端上送时间
			dataMsg = new DeviceDataMsg();
			dataMsg.setMsgCode(msgCode);
			dataMsg.setSourceDevice("vehic", terminalID);
			dataMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
			// gps_datetime must be a Long or absent; any other type throws a ClassCastException
			// here.
			Long gpsDateTime = (Long) paramMap.get("gps_datetime");
			dataMsg.setTimestamp(gpsDateTime);
			dataMsg.setParams(paramMap);
			msgList.add(dataMsg);
			break;
		}
		return msgList ;	
	}
	
	//报文已解析成功...添加DeviceDataMsg对象到消息输出列表
	private void addDeviceDataMsg(List<IMsg> msgList, String terminalID, String msgCode, Map<String, Object> paramMap) {
		// Builds the same message as the 41 case, but without a timestamp.
		DeviceDataMsg dataMsg = new DeviceDataMsg();
		dataMsg.setMsgCode(msgCode);
		dataMsg.setSourceDevice("vehic", terminalID);
		dataMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dataMsg.setParams(paramMap);
		msgList.add(dataMsg);
	}

	/**
	 * 根据消息码对字节码进行解析
	 * @param msgCode
	 * @param bytes
	 * @return
	 */
	private BasePacket unPackByMsgCode(String msgCode,byte[] bytes){
		// The class name is built from the code, so code 23 loads Packet0x23 from this package,
		// and a code containing hex letters must match the class name's letter case exactly. Any
		// failure while loading, instantiating or setting the body is logged and gives null.
		BasePacket bPacket = null ;
		String packageName = BasePacket.class.getPackage().getName();		
		String className = packageName + ".Packet0x" + msgCode;
		try {
			bPacket = (BasePacket) Class.forName(className).newInstance();
			bPacket.setMessageBody(bytes);
			bPacket.unPacket();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		} 
		return bPacket;
	}
	
	/**
	 * 把消息码转换为字符串形式
	 * @param msgCode
	 * @return
	 */
	private String getMsgCodeStr(short msgCode) {
		// Only the low eight bits of the type are kept, so a type of 0x0123 gives the same
		// two-character code as 0x23.
		return ByteUtil.bytesToHexString(new byte[]{(byte)msgCode});
	}
	
	/**
	 * 添加DeviceConnectionMsg到消息列表中,并写入设备状态缓存
	 * @param ctx
	 * @param msgList
	 * @param terminalID
	 */
	private void addDeviceConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String terminalID) {
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		dcMsg.setSourceDevice("vehic", terminalID);
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dcMsg.setConnected(true);
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
		msgList.add(dcMsg);
		processDeviceConnectionMsg(dcMsg);
	}
	
	private void processDeviceConnectionMsg(DeviceConnectionMsg msg){
		// The key joins type and id, for example "vehic" followed by the terminal id, matching the
		// source device fields set above.
		String deviceId = msg.getSourceDeviceType() + msg.getSourceDeviceId();
		String ccsKey = DmsCacheKeys.getCcsKeyForDeviceStatus(deviceId);
		DeviceStatus pojo = new DeviceStatus(deviceId, msg.getDasNodeId(), msg.getTerminalIp(), msg.isConnected());
		ccs.putObject(ccsKey, pojo);
	}



	/**
	 * 处理23报文，根据其子状态生成子报文类型。该方法只是简单判断，不做业务处理
	 * @param terminalID 
	 * @param msgCodeStr 
	 * @param paramMap
	 * @param msgList
	 */
	private void constructMsgFor0x23(String terminalID,String msgCodeStr, Map<String, Object> paramMap, List<IMsg> msgList,String hexMsg) {
		/**实时数据包*/
		byte statusCode = (Byte) paramMap.get("status_code");
		// Status 0x00 frames become a plain DeviceMsg, 0x10 and 0x20 are split by sub-protocol,
		// and any other status gets alarm code 3 and no data message. If the 0x23 body was empty,
		// status_code was never stored and the unboxing above throws.
		switch(statusCode){
		case 0x00:
			//体积数据包处理成为DeviceMsg
			addDeviceMsg(msgList, terminalID, msgCodeStr, paramMap);
			break;
		case 0x10:
		case 0x20:
			addMsgFor0x23BySubprotocol(terminalID, msgCodeStr, paramMap, msgList,hexMsg);
			break;
		default:
			//发送报警,新增该类型的协议
			addAlarmMsg(msgList, terminalID, hexMsg, "3");
			logger.warn("not supported statusCode[{}]", statusCode);
		}
	}

	//根据subProtocolCode值来添加处理对象
	private void addMsgFor0x23BySubprotocol(String terminalID,String msgCodeStr,Map<String, Object> paramMap, List<IMsg> msgList,String hexMsg) {
		/**外设子协议种类,封装称重数据包*/
		String packetCode = (String) paramMap.get("subProtocolCode");
		// A payload that no probe in Packet0x23 recognised is still forwarded as a DeviceMsg,
		// together with alarm code 2.
		if(StringUtils.isBlank(packetCode)){
			logger.warn("sub packet code is blank");
			//发送报警,新增该类型的协议
			addAlarmMsg(msgList, terminalID, hexMsg, "2");
			addDeviceMsg(msgList, terminalID, msgCodeStr, paramMap);
			return;
		}
		switch (packetCode) {
		case "WaterAndElectricity":
			//水电
			DeviceDataMsg dataMsg = new DeviceDataMsg();
			dataMsg.setMsgCode(msgCodeStr);
			dataMsg.setSourceDevice("vehic", terminalID);
			dataMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
			//上送时间
			Date dateTime = (Date) paramMap.get("date_time");
			// This call requires date_time to be a Date. For a 0x20 frame whose GPS block was
			// empty, date_time is null and this call throws.
			dataMsg.setTimestamp(dateTime.getTime());
			dataMsg.setParams(paramMap);
			msgList.add(dataMsg);
			break;
		case "Rfid":
		case "Weight":
		case "WeightBoard":
		case "WeightHand":
		case "OilOrWater":
		case "Soway":
		case "LiquidNanCe":
		case "KeLong":
		case "JTRfid":
			// These sub-protocols get no timestamp here; the tag comes from the businessDataType
			// param, if one was stored.
			addDeviceMsg(msgList, terminalID, msgCodeStr, paramMap);
			break;
		// Any other code produces no message at all.
		default:
			break;
		}
		
	}

	/**
	 * 添加DeviceMsg对象到消息输出列表
	 */
	private void addDeviceMsg(List<IMsg> msgList, String terminalID, String msgCode, Map<String, Object> paramMap) {
		DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
		deviceMsg.setSourceDevice("vehic", terminalID);
		deviceMsg.setParams(paramMap);
		// The tag is whatever the packet stored under businessDataType and may be null.
		deviceMsg.setTag(paramMap.get("businessDataType"));
		
		msgList.add(deviceMsg);
	}

	/**
	 * 将消息编码为字节流
	 */
	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		return super.encode(msg);
	}

	@Override
	protected void onEncodeMsg(ByteBuffer buf,IMsg msg) {
		BasePacket bPacket = null ;
		String packageName = BasePacket.class.getPackage().getName();		
		// The packet class is chosen by the outgoing message code, so a message coded 23 is built
		// by Packet0x23.
		String className = packageName + ".Packet0x" + msg.getMsgCode();		
		
		try {
			bPacket = (BasePacket) Class.forName(className).newInstance();			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		} 
		// If no class exists for the code, nothing is written to the buffer.
		if (bPacket == null) {
			return;
		}
		
		// 参数更新
		bPacket.setParamMap(msg.getParams());
		// 封装报文
		bPacket.packet();
		// The packet is filled from the message's own params, so what gets written depends on the
		// status and sub-protocol keys the sender put there.
		buf.put(bPacket.getMessageBody());
	}
	/**
	 * 该方法向messageList添加报警消息对象
	 * @param msgList
	 */
	private void addAlarmMsg(List<IMsg> msgList,String sourceDeviceId,String message,String alarmCode) {
		// All alarms share message code 9999 and are told apart by the alarm code. In this class,
		// 0 means a bad frame, 1 an unpack error, 2 a missing packet class or an unrecognised 0x23
		// payload, and 3 an unsupported 0x23 status. The description holds the raw frame as hex.
		DeviceAlarmMsg deviceAlarmMsg = new DeviceAlarmMsg();
		deviceAlarmMsg.setMsgCode("9999");
		deviceAlarmMsg.setSourceDevice("vehic", sourceDeviceId);
		deviceAlarmMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		deviceAlarmMsg.setAlarmCode(alarmCode);
		deviceAlarmMsg.setAlarmDescription(message);
		msgList.add(deviceAlarmMsg);
	}

  
}
