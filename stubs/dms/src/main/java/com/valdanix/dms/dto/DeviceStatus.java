package com.valdanix.dms.dto;

/**
 * Stand-in for the DMS device status: which DAS node holds the device's link.
 */
public class DeviceStatus {

    private String deviceId;
    private String dasNodeId;
    private String terminalIp;
    private boolean connected;

    public DeviceStatus() {
    }

    public DeviceStatus(String deviceId, String dasNodeId, String terminalIp, boolean connected) {
        this.deviceId = deviceId;
        this.dasNodeId = dasNodeId;
        this.terminalIp = terminalIp;
        this.connected = connected;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDasNodeId() {
        return dasNodeId;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
