package com.valdanix.device.upgrade.data.service;

import com.valdanix.device.upgrade.data.dto.DeviceFirmwareDto;
import com.valdanix.device.upgrade.data.dto.DeviceUpgradeDto;
import com.valdanix.dto.Result;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the upgrade service. Firmware files lie in the folder firmware/ of this module,
 * named deviceType-fwVersion.bin; upgrade records are kept in memory.
 */
@Service
public class DeviceUpgradeService implements IDeviceUpgradeService {

    private final Map<String, DeviceUpgradeDto> upgrades = new ConcurrentHashMap<>();

    private static byte[] read(String fileId) throws IOException {
        try (InputStream in = DeviceUpgradeService.class.getResourceAsStream("/firmware/" + fileId)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    public Result<DeviceFirmwareDto> getByDeviceTypeAndFwVersion(String deviceType, String fwVersion) {
        String fileId = deviceType + "-" + fwVersion + ".bin";
        try {
            byte[] bytes = read(fileId);
            if (bytes == null) {
                return Result.newSuccess();
            }
            DeviceFirmwareDto fw = new DeviceFirmwareDto();
            fw.setDeviceType(deviceType);
            fw.setFwVersion(fwVersion);
            fw.setFileId(fileId);
            fw.setSize((long) bytes.length);
            return Result.newSuccess(fw);
        } catch (IOException e) {
            return Result.newFaild(e.toString());
        }
    }

    @Override
    public Result<?> add(List<DeviceUpgradeDto> upgradeList) {
        upgradeList.forEach(dto -> upgrades.put(dto.getDeviceType() + dto.getDeviceCode(), dto));
        return Result.newSuccess();
    }

    @Override
    public Result<String> getAllBytes(String fileId, int size) {
        try {
            return Result.newSuccess(Base64.getEncoder().encodeToString(Arrays.copyOf(read(fileId), size)));
        } catch (IOException e) {
            return Result.newFaild(e.toString());
        }
    }

    @Override
    public Result<DeviceUpgradeDto> update(String deviceType, String deviceCode, Integer result) {
        DeviceUpgradeDto dto = upgrades.get(deviceType + deviceCode);
        if (dto == null) {
            return Result.newFaild("no upgrade for " + deviceType + deviceCode);
        }
        dto.setResult(result);
        return Result.newSuccess(dto);
    }
}
