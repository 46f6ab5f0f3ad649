package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

/**
 * Stand-in for the device-config relation API.
 */
public interface IDeviceRelationApiService {

    Result<QueryResult<DeviceRelationDto>> getByDeviceId(String deviceId);

    Result<DeviceRelationDto> getByInterfaceId(String deviceId, Integer interfaceId);
}
