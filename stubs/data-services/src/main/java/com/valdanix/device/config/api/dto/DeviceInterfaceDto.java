package com.valdanix.device.config.api.dto;

/**
 * Stand-in for the device-config interface parameters: interface type and baud rate.
 */
public class DeviceInterfaceDto {

    private String deviceId;
    private Integer interfaceId;
    private Integer type;
    private Integer baudRate;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(Integer baudRate) {
        this.baudRate = baudRate;
    }
}
