package com.valdanix.device.config.api.dto;

/**
 * Stand-in for the device-config data type of an interface: whether the cloud must query it.
 */
public class DeviceDataTypeDto {

    private String deviceId;
    private Integer interfaceId;
    private Boolean needQueryData;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(Integer interfaceId) {
        this.interfaceId = interfaceId;
    }

    public Boolean getNeedQueryData() {
        return needQueryData;
    }

    public void setNeedQueryData(Boolean needQueryData) {
        this.needQueryData = needQueryData;
    }
}
