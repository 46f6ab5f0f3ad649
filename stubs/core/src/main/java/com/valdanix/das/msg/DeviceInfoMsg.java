package com.valdanix.das.msg;

/**
 * Stand-in for the maker's device-information message, carrying the software version.
 */
public class DeviceInfoMsg extends DeviceMsg {

    private Integer version;

    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceInfo;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
