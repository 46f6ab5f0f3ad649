package com.valdanix.vehicle.common;

/**
 * Stand-in for the maker's liquid-level measuring method.
 */
public enum LiquidMeasureTypeEnum {
    ULTRASOUND,
    VOLTAGE
}
