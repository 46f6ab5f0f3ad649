package com.valdanix.das.msg;

import java.util.Map;

/**
 * Stand-in for the maker's device message model (not in the repository): a message between a
 * device and the cloud, with its code and a parameter map.
 */
public interface IMsg {

    MsgType getMsgType();

    String getMsgCode();

    void setMsgCode(String msgCode);

    String getSourceDeviceType();

    String getSourceDeviceId();

    String getTargetDeviceType();

    String getTargetDeviceId();

    void setSourceDevice(String deviceType, String deviceId);

    void setTargetDevice(String deviceType, String deviceId);

    Map<String, Object> getParams();

    void setParams(Map<String, Object> params);

    Object get(String key);

    void put(String key, Object value);
}
