package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceOnlineMessageDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

/**
 * Stand-in for the device-config online-message API.
 */
public interface IDeviceMessageApiService {

    Result<QueryResult<DeviceOnlineMessageDto>> getOnlineMessageBySend(String deviceId, boolean send);

    Result<?> updateOnlineMessageById(Long id);
}
