/*
 * Keeps one static, thread-safe map from an app type's integer code to the token handler
 * registered for it, so callers can pick a handler by code.
 */
package com.syvador.dingtalk.contacts.token;

import com.syvador.dingtalk.common.enums.AppTypeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccessTokenStrategyFactory {
    private static Map<Integer,AccessTokenHandle> services
            =new ConcurrentHashMap<>();

    /**
     * Returns null when no handler is registered for the code; a null code throws
     * NullPointerException because ConcurrentHashMap rejects null keys.
     */
    public static AccessTokenHandle getAppType(Integer appType){
      return   services.get(appType);
    }

    /**
     * 注册
     * @param appTypeEnum
     * @param clz
     */
    public static void register(AppTypeEnum appTypeEnum, AccessTokenHandle clz){
       // Registering the same type again replaces the earlier handler.
       services.put(appTypeEnum.getType(),clz);
    }
}
