package com.valdanix.vehicle.common;

/**
 * Stand-in for the maker's liquid-level source: where a level reading came from.
 */
public enum LiquidAcsSourceEnum {
    FU_CONG,
    OBD_FUEL_GAUGE
}
