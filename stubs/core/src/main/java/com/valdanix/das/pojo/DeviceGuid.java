package com.valdanix.das.pojo;

/**
 * Stand-in for the maker's device identity constants: the cloud's own device type and number.
 */
public class DeviceGuid {

    private static final String CLOUD_TYPE = "cloud";
    private static final String CLOUD_NUM = "0";

    public static String getCloudType() {
        return CLOUD_TYPE;
    }

    public static String getCloudNum() {
        return CLOUD_NUM;
    }
}
