/*
 * Sends an upload-interval setting to a list of devices. For every device id it builds one
 * cloud-originated DeviceMsg carrying the interval and the serial parameters from CsParamDto, then
 * passes each message to the device-management service. That service handle is fetched from
 * YtjConfig once, after injection, and shared by all calls.
 */
package com.valdanix.ytj.data.service.impl;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dms.IDeviceManageService;
import com.valdanix.ytj.data.config.YtjConfig;
import com.valdanix.ytj.data.dto.CsParamDto;
import com.valdanix.ytj.data.service.IYtjCsWeDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class YtjCsWeDataServiceImpl implements IYtjCsWeDataService {
    private static Logger logger = LoggerFactory.getLogger(YtjCsWeDataServiceImpl.class);
    @Autowired
    private YtjConfig vehicleConfig;

    IDeviceManageService dms;

    /**
     * Runs after vehicleConfig is injected, which a constructor could not rely on;
     * setUploadInterval needs dms to be set first.
     */
    @PostConstruct
    private void init(){
        dms = vehicleConfig.getDms();
    }

    @Override
    public void setUploadInterval(List<String> deviceIdList, CsParamDto csParamDto, Integer uploadInterval) {

        // A null or empty list is logged and nothing is sent.
        if(CollectionUtils.isEmpty(deviceIdList)) {
            logger.error("device id list is empty");
            return;
        }
        String msgCode = "23";

        List<DeviceMsg> resMsgList = new ArrayList<>();

        for (String deviceId : deviceIdList) {
            DeviceMsg res = DeviceMsg.newMsgFromCloud(msgCode, "vehic", deviceId);

            res.put("interval", uploadInterval);
            res.put("head", "FE55A55A");
            res.put("msg_length",7);
            res.put("msg_code",3);
            res.put("status_code", 0);
            res.put("date_time", new Date());
            res.put("inter_type", csParamDto.getInterType());
            res.put("interfaceId", csParamDto.getAddr());
            res.put("baud_rate", csParamDto.getBaudRate());
            res.put("subProtocolCode", "WaterAndElectricity");

            resMsgList.add(res);
        }

        // All messages are built before any is sent, so an exception while filling fields, for
        // example from csParamDto, ends the call before a single message leaves.
        for (DeviceMsg res : resMsgList) {
            dms.sendMsg(res);
        }
    }
}
