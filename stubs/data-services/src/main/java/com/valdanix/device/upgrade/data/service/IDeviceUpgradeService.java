package com.valdanix.device.upgrade.data.service;

import com.valdanix.device.upgrade.data.dto.DeviceFirmwareDto;
import com.valdanix.device.upgrade.data.dto.DeviceUpgradeDto;
import com.valdanix.dto.Result;

import java.util.List;

/**
 * Stand-in for the upgrade service.
 */
public interface IDeviceUpgradeService {

    Result<DeviceFirmwareDto> getByDeviceTypeAndFwVersion(String deviceType, String fwVersion);

    Result<?> add(List<DeviceUpgradeDto> upgradeList);

    /**
     * The first size bytes of the firmware file, as Base64.
     */
    Result<String> getAllBytes(String fileId, int size);

    /**
     * Records the device's ack on its upgrade record and returns the record.
     */
    Result<DeviceUpgradeDto> update(String deviceType, String deviceCode, Integer result);
}
