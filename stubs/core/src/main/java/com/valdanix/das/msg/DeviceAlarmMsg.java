package com.valdanix.das.msg;

/**
 * Stand-in for the maker's alarm message, raised for input that a DAS could not decode.
 */
public class DeviceAlarmMsg extends DeviceMsg {

    private String alarmCode;
    private String alarmDescription;

    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceAlarm;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }
}
