package com.valdanix.dms.ui;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.dto.Result;

/**
 * Stand-in for the DMS client: sends a cloud message to its target terminal, reads a terminal's
 * status.
 */
public interface IDmsFeignClient {

    Result<?> sendMsg(DeviceMsg msg);

    Result<DeviceStatus> getDeviceStatus(String deviceId);
}
