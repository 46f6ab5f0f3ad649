package com.valdanix.device.upgrade.data.dto;

/**
 * Stand-in for the upgrade service's firmware file of a device type and version.
 */
public class DeviceFirmwareDto {

    private String deviceType;
    private String fwVersion;
    private String fileId;
    private Long size;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
