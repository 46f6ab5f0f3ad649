package com.valdanix.dtu.common;

/**
 * Stand-in for the maker's DTU helpers: the Netty client id of a device interface, split back
 * into its parts, and the central-cache key of the time last sent on that id.
 */
public class Utils {

    private static final String SEPARATOR = "_";

    public static String getNettyClientId(String sn, String interfaceHex) {
        return sn + SEPARATOR + interfaceHex;
    }

    /**
     * Splits at the last separator, which getNettyClientId put before the interface hex.
     *
     * @return sn, interface hex
     */
    public static String[] getNettySourceDevice(String id) {
        int i = id.lastIndexOf(SEPARATOR);
        return new String[] {id.substring(0, i), id.substring(i + 1)};
    }

    public static String getTimeCcskey(String id) {
        return "dtu:last_send_time:" + id;
    }
}
