package com.valdanix.dms.ui;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.DmsTopics;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.dto.Result;
import com.valdanix.util.redis.ICentralCacheService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the DMS: routes a cloud message to the command topic of the DAS node that the
 * target terminal's DeviceStatus in the central cache names.
 */
@Service
public class DmsFeignClient implements IDmsFeignClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(DmsFeignClient.class);

    @Autowired
    private ICentralCacheService ccs;

    @Autowired
    private IProduceService produceService;

    @Override
    public Result<?> sendMsg(DeviceMsg msg) {
        String deviceId = msg.getTargetDeviceType() + msg.getTargetDeviceId();
        DeviceStatus status = getDeviceStatus(deviceId).getRet();
        if (status == null) {
            LOGGER.warn("no status for device[{}], msg[{}] not sent", deviceId, msg.getMsgCode());
            return Result.newFaild("device " + deviceId + " has no status");
        }
        boolean sent = produceService.syncPublishMessage(DmsTopics.getTopicByDasNode(status.getDasNodeId()), deviceId,
                new CacheMsgWrap(msg));
        return sent ? Result.newSuccess() : Result.newFaild("publish failed");
    }

    @Override
    public Result<DeviceStatus> getDeviceStatus(String deviceId) {
        return Result.newSuccess(ccs.getObject(DmsCacheKeys.getCcsKeyForDeviceStatus(deviceId), DeviceStatus.class));
    }
}
