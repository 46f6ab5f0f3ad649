/*
 * Serializable holder pairing a device identifier with three integer values, each stored and
 * returned unchanged by its getter and setter.
 */
package com.valdanix.ytj.data.dto;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so changing fields
 * breaks reading earlier serialized copies.
 */
@SuppressWarnings("serial")
public class SerialCacheDto implements Serializable {
    private String deviceId;
    /**
     * Integer wrappers stay null until set, so unboxing an unset value throws.
     */
    private Integer interType;
    private Integer interfaceId;
    private Integer isCache;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getInterType() {
        return interType;
    }

    public void setInterType(Integer interType) {
        this.interType = interType;
    }

    public Integer getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(Integer interfaceId) {
        this.interfaceId = interfaceId;
    }

    public Integer getIsCache() {
        return isCache;
    }

    public void setIsCache(Integer isCache) {
        this.isCache = isCache;
    }
}
