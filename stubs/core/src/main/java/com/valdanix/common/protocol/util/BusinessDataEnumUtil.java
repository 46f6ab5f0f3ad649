package com.valdanix.common.protocol.util;

import com.valdanix.common.protocol.BusinessDataEnum;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Stand-in for the maker's tag helper: joins business data types into one tag, null for none.
 */
public class BusinessDataEnumUtil {

    public static String joinType(BusinessDataEnum... types) {
        String joined = Arrays.stream(types).filter(Objects::nonNull).map(Enum::name)
                .collect(Collectors.joining(","));
        return joined.isEmpty() ? null : joined;
    }
}
