package com.valdanix.device.config.api.dto;

/**
 * Stand-in for the device-config relation: which extend device hangs on an interface of a device.
 */
public class DeviceRelationDto {

    private String deviceId;
    private Integer interfaceId;
    private String extendDeviceType;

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

    public String getExtendDeviceType() {
        return extendDeviceType;
    }

    public void setExtendDeviceType(String extendDeviceType) {
        this.extendDeviceType = extendDeviceType;
    }
}
