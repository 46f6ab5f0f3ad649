package com.valdanix.common.util;

/**
 * Stand-in for the maker's string helpers.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
