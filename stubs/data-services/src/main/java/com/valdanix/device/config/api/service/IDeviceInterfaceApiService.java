package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceInterfaceDto;
import com.valdanix.dto.Result;

/**
 * Stand-in for the device-config interface API.
 */
public interface IDeviceInterfaceApiService {

    Result<DeviceInterfaceDto> getByInterfaceId(String deviceId, Integer interfaceId);
}
