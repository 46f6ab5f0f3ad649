package com.valdanix.device.upgrade.data.dto;

/**
 * Stand-in for the upgrade service's record of one device's upgrade; result is the device's ack.
 */
public class DeviceUpgradeDto {

    private String deviceType;
    private String deviceCode;
    private String fwVersion;
    private Integer result;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
