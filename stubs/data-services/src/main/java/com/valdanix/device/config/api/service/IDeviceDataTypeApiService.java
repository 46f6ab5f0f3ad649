package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceDataTypeDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

/**
 * Stand-in for the device-config data-type API.
 */
public interface IDeviceDataTypeApiService {

    Result<QueryResult<DeviceDataTypeDto>> getByDeviceId(String deviceId);
}
