package com.valdanix.das.msg;

import com.valdanix.das.pojo.DeviceGuid;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's general device message. The factories set the cloud as the source
 * (from cloud) or as the target (to cloud).
 */
public class DeviceMsg implements IMsg {

    private String msgCode;
    private String sourceDeviceType;
    private String sourceDeviceId;
    private String targetDeviceType;
    private String targetDeviceId;
    private Object tag;
    private Map<String, Object> params = new HashMap<>();

    public static DeviceMsg newMsgFromCloud() {
        DeviceMsg msg = new DeviceMsg();
        msg.setSourceDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public static DeviceMsg newMsgFromCloud(String msgCode) {
        DeviceMsg msg = newMsgFromCloud();
        msg.setMsgCode(msgCode);
        return msg;
    }

    public static DeviceMsg newMsgFromCloud(String msgCode, String targetDeviceType, String targetDeviceId) {
        DeviceMsg msg = newMsgFromCloud(msgCode);
        msg.setTargetDevice(targetDeviceType, targetDeviceId);
        return msg;
    }

    public static DeviceMsg newMsgToCloud() {
        DeviceMsg msg = new DeviceMsg();
        msg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public static DeviceMsg newMsgToCloud(String msgCode) {
        DeviceMsg msg = newMsgToCloud();
        msg.setMsgCode(msgCode);
        return msg;
    }

    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceMsg;
    }

    @Override
    public String getMsgCode() {
        return msgCode;
    }

    @Override
    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    @Override
    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    public void setSourceDeviceType(String sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    @Override
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    @Override
    public String getTargetDeviceType() {
        return targetDeviceType;
    }

    public void setTargetDeviceType(String targetDeviceType) {
        this.targetDeviceType = targetDeviceType;
    }

    @Override
    public String getTargetDeviceId() {
        return targetDeviceId;
    }

    public void setTargetDeviceId(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }

    @Override
    public void setSourceDevice(String deviceType, String deviceId) {
        this.sourceDeviceType = deviceType;
        this.sourceDeviceId = deviceId;
    }

    @Override
    public void setTargetDevice(String deviceType, String deviceId) {
        this.targetDeviceType = deviceType;
        this.targetDeviceId = deviceId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public Object get(String key) {
        return params.get(key);
    }

    @Override
    public void put(String key, Object value) {
        params.put(key, value);
    }
}
