/*
 * Forwards a 0x23 reply that names an interface to the Kafka topic of the extension device
 * attached to that interface. It looks up the relation for the device (type plus code) and
 * interface id, and derives the topic from vehic and the relation's extension device type. It then
 * publishes the wrapped message synchronously, keyed by device id. The return value is true for
 * ignored or discarded messages, false for a failed lookup, and otherwise the publish result.
 */
package com.valdanix.ytj.data.service.impl;

import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.device.config.api.service.IDeviceRelationApiService;
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.dto.Result;
import com.valdanix.ytj.common.data.ExtendDeviceTopicUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 透传业务
 **/
@Service
public class YtjTransmissionService {

	private static final Logger LOGGER = LoggerFactory.getLogger(YtjTransmissionService.class);

	@Autowired
	private IDeviceRelationApiService deviceRelationApiService;

	@Autowired
	private IProduceService produceService;


	/**
	 * 业务处理
	 */
	public boolean process(IMsg iMsg) {

		String msgCode = iMsg.getMsgCode();

		// Messages with another code or without interfaceId are passed over as handled.
		if(!"23".equalsIgnoreCase(msgCode) || iMsg.get("interfaceId") == null){
			return true;
		}

		// 设备Id
		String deviceId = iMsg.getSourceDeviceType() + iMsg.getSourceDeviceId();
		// 参数数据
		Map<String, Object> paramMap = iMsg.getParams();
		// 接口ID
		Number interfaceId = (Number) paramMap.get("interfaceId");
		// 从配置中获取关联数据： 扩展设备类型
		Result<DeviceRelationDto> result = deviceRelationApiService.getByInterfaceId(deviceId, interfaceId.intValue());
		// A nonzero rc means the lookup itself failed. Returning false marks the message as not
		// handled, as the log's "retain" says.
		if (result.getRc() != 0) {
			LOGGER.error("retain the msg. get relation err: deviceId[{}] interfaceId[{}] rc[{}] err[{}]", deviceId,
					interfaceId, result.getRc(), result.getErr());
			return false;
		}

		DeviceRelationDto relationDto = result.getRet();

		// No relation means there is no target topic, so returning true drops the message.
		if (relationDto == null) {
			LOGGER.warn("discard the msg. no interface config: deviceId[{}] interfaceId[{}]", deviceId, interfaceId);
			return true;
		}

		// 发送
		String topic = ExtendDeviceTopicUtil.getTopic("vehic", relationDto.getExtendDeviceType());

		CacheMsgWrap msg = new CacheMsgWrap(iMsg);

		// Keyed by deviceId, so all forwarded messages of one device share a key.
		boolean pubRet = produceService.syncPublishMessage(topic, deviceId, msg);

		LOGGER.info("published result[{}]: device[{}] interfaceId[{}] topic[{}] msg: {}", pubRet, deviceId, interfaceId,
				topic, msg.getMsgContent());

		return pubRet;
	}

}
