/*
 * Reads the active profiles from the Environment bean that SpringContextHolder holds and returns
 * the first one, or null when none is active.
 */
package com.syvador.work.util;

import com.syvador.web.context.SpringContextHolder;

import org.springframework.core.env.Environment;

/**
 * 静态获取 Spring 上下文信息
 */
public class ApplicationContextProvider {

    /**
     * @return 第一个激活的 profile，没有时为 null
     */
    public static String getActiveProfile() {
        String[] profiles = SpringContextHolder.getBean(Environment.class).getActiveProfiles();
        return profiles.length == 0 ? null : profiles[0];
    }
}
