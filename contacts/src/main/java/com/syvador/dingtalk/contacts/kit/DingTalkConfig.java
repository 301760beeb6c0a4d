/*
 * Holds the settings for DingTalk calls as a mutable, serializable bean: a cache store, suite id,
 * retry count and application type, read and replaced through plain getters and setters that do no
 * checks.
 */
package com.syvador.dingtalk.contacts.kit;

import com.syvador.cache.redis.CachePersist;
import com.syvador.cache.redis.MemoryPersist;
import com.syvador.dingtalk.common.enums.AppTypeEnum;

import java.io.Serializable;

/**
 * 钉钉配置文件
 */
public class DingTalkConfig implements Serializable {


    private static final long serialVersionUID = 8274935821039698118L;


    /**
     * Defaults to a new MemoryPersist, so a store is present even if setCachePersist is never
     * called; the setter accepts null.
     */
    private CachePersist cachePersist = new MemoryPersist();


    private Long suiteId;


    /**
     * Has no default, so it stays null until set.
     */
    private Long retryCount;


    private AppTypeEnum appType = AppTypeEnum.ISV_APP;

    public CachePersist getCachePersist() {
        return cachePersist;
    }

    public Long getSuiteId() {
        return suiteId;
    }

    public Long getRetryCount() {
        return retryCount;
    }

    public AppTypeEnum getAppType() {
        return appType;
    }

    public void setCachePersist(final CachePersist cachePersist) {
        this.cachePersist = cachePersist;
    }

    public void setSuiteId(final Long suiteId) {
        this.suiteId = suiteId;
    }

    public void setRetryCount(final Long retryCount) {
        this.retryCount = retryCount;
    }

    public void setAppType(final AppTypeEnum appType) {
        this.appType = appType;
    }
}
