package com.valdanix.common.protocol;

/**
 * Stand-in for the maker's business data types, the tags that messages carry to the cloud.
 */
public enum BusinessDataEnum {
    DEVICE_UPGRADE,
    VEHICLE_ALARM_RESP,
    VEHICLE_ALRAM_DATA,
    VEHICLE_GPS,
    VEHICLE_MSG_PROCESS_RESP,
    VEHICLE_MSG_SEND_RESP,
    VEHICLE_OIL,
    VEHICLE_PHONE_RESP,
    VEHICLE_RFID,
    VEHICLE_WATER,
    VEHICLE_WEIGHT
}
