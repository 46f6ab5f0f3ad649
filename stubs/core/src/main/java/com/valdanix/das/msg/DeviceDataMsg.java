package com.valdanix.das.msg;

/**
 * Stand-in for the maker's running-data message, stamped with the time the device took the data.
 */
public class DeviceDataMsg extends DeviceMsg {

    private Long timestamp;

    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceData;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
