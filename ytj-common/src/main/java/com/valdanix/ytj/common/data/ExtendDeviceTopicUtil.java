package com.valdanix.ytj.common.data;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.util.List;

/**
 * 扩展设备Topic工具类
 * Topic格式: 设备编号.扩展设备编号
 */
public class ExtendDeviceTopicUtil {

    /**
     * Shared by join and split; a device number containing "." shifts which segment get(1)
     * returns.
     */
    private static final String JOINER = ".";

    /**
     * 根据设备编号和扩展设备编号拼接Topic
     * @param deviceType 设备编号
     * @param extendDeviceType 扩展设备编号
     * @return Topic
     */
    public static String getTopic(String deviceType, String extendDeviceType) {
        return Joiner.on(JOINER).join(deviceType, extendDeviceType);
    }

    /**
     * 根据topic分割出扩展设备编号
     * @param topic Topic
     * @return 扩展设备编号
     */
    public static String getExtendDeviceType(String topic) {
        List<String> list = Splitter.on(JOINER).splitToList(topic);
        // Needs at least one "."; otherwise get(1) throws IndexOutOfBoundsException.
        return list.get(1);
    }
}
