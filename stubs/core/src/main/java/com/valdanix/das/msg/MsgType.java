package com.valdanix.das.msg;

/**
 * Stand-in for the maker's message-type enum: each type names the concrete message class, so a
 * message read back from the bus gets its own class again.
 */
public enum MsgType {
    DeviceMsg(DeviceMsg.class),
    DeviceConnection(DeviceConnectionMsg.class),
    DeviceData(DeviceDataMsg.class),
    DeviceInfo(DeviceInfoMsg.class),
    DeviceAlarm(DeviceAlarmMsg.class);

    private final Class<? extends IMsg> msgClass;

    MsgType(Class<? extends IMsg> msgClass) {
        this.msgClass = msgClass;
    }

    public Class<? extends IMsg> getMsgClass() {
        return msgClass;
    }
}
