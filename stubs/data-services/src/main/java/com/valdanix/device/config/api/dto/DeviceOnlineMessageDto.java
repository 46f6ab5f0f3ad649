package com.valdanix.device.config.api.dto;

/**
 * Stand-in for the device-config online message: text sent to a device when it comes online.
 */
public class DeviceOnlineMessageDto {

    private Long id;
    private String deviceId;
    private String onlineMessage;
    private boolean send;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOnlineMessage() {
        return onlineMessage;
    }

    public void setOnlineMessage(String onlineMessage) {
        this.onlineMessage = onlineMessage;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
