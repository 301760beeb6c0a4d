/*
 * Delegates to Spring's BeanUtils, which copies properties with matching names from source to
 * target.
 */
package com.syvador.common.util;

/**
 * 属性拷贝
 */
public class BeanUtils {

    /**
     * 按同名属性从source拷贝到target
     */
    public static void copyProperties(Object source, Object target) {
        org.springframework.beans.BeanUtils.copyProperties(source, target);
    }
}
