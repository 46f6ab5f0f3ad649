/*
 * Sends a cloud-to-device 0x23 command that sets the upload interval of a water or electricity
 * meter on one serial interface. It builds one message per listed device and then sends them one
 * by one through the DMS Feign client. An empty or null list is logged and nothing is sent.
 */
package com.valdanix.ytj.data.service.impl;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.ytj.data.dto.CsParamDto;
import com.valdanix.ytj.data.service.IYtjCsWeDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class YtjCsWeDataServiceImpl implements IYtjCsWeDataService{

	private static Logger logger = LoggerFactory.getLogger(YtjCsWeDataServiceImpl.class);
	
	@Autowired
	private IDmsFeignClient dmsFeignClient;
	
	/**
	 * 设置水电表采集间隔时间
	 *
	 * @param deviceIdList the device id list
	 */
	@Override
	public void setUploadInterval(List<String> deviceIdList, CsParamDto csParamDto, Integer uploadInterval) {
		
		if(CollectionUtils.isEmpty(deviceIdList)) {
			logger.error("device id list is empty");
			return ;
		}
		String msgCode = "23";
		List<DeviceMsg> resMsgList = new ArrayList<>();
		for(String deviceId :deviceIdList) {
			DeviceMsg res = DeviceMsg.newMsgFromCloud(msgCode, "vehic", deviceId);
			res.put("interval", uploadInterval);
			
			
			res.put("head", "FE55A55A");
			// msg_length is 7, and msg_code is parsed from hex text "03", giving 3.
			res.put("msg_length", 0x07);
			res.put("msg_code", Integer.parseInt("03", 16));
			res.put("status_code", 0x00); // status code
			res.put("date_time", new Date());
			res.put("inter_type", csParamDto.getInterType());
			// interfaceId carries the address from the dto.
			res.put("interfaceId", csParamDto.getAddr());
			res.put("baud_rate", csParamDto.getBaudRate()); // 波特率
			res.put("subProtocolCode", "WaterAndElectricity");
			resMsgList.add(res);
		}
		
		// Sending starts only after every message is built, so an exception while building sends
		// none of them.
		for(DeviceMsg res :resMsgList) {
			dmsFeignClient.sendMsg(res);
		}

	}

}
