package com.valdanix.dms;

/**
 * Stand-in for the DMS cache keys.
 */
public class DmsCacheKeys {

    /**
     * @param deviceId device type and device code joined, e.g. "vehic" + cpu id
     */
    public static String getCcsKeyForDeviceStatus(String deviceId) {
        return "dms:device_status:" + deviceId;
    }
}
