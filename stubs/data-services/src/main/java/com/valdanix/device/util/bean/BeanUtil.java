package com.valdanix.device.util.bean;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's bean helpers.
 */
public class BeanUtil {

    /**
     * Copies each bean's matching properties into a new bean of the target class.
     */
    public static <T> List<T> copy(List<?> sources, Class<T> targetClass) {
        List<T> targets = new ArrayList<>();
        for (Object source : sources) {
            T target = BeanUtils.instantiateClass(targetClass);
            BeanUtils.copyProperties(source, target);
            targets.add(target);
        }
        return targets;
    }

    /**
     * The bean's readable properties by name.
     */
    public static Map<String, Object> transBean2Map(Object bean) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null) {
                    map.put(pd.getName(), pd.getReadMethod().invoke(bean));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
