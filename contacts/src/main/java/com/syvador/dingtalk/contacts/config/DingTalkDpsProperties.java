/*
 * Binds the settings under the xfw.ding-talk prefix into a Spring bean. It holds a suite id, a
 * retry count, the ISV mode flag (default false) and a deprecated app type (default ISV_APP).
 */
package com.syvador.dingtalk.contacts.config;

import com.syvador.dingtalk.common.enums.AppTypeEnum;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "xfw.ding-talk")
public class DingTalkDpsProperties {

    /**
     * sdk初始化suiteId 应用授权企业消息补偿用
     */
    private Long suiteId;

    /**
     * 消息队列重试次数
     */
    private Long retryCount;

    /**
     * 是否ISV独立授权模式
     * false 小应用体验版
     * true ISV独立授权模式
     */
    private boolean isv = false;

    /**
     * 钉钉应用类型（ISV独立授权模式不需要配置）
     * 默认判定为ISV小应用
     */
    @Deprecated
    private AppTypeEnum appType = AppTypeEnum.ISV_APP;

    /**
     * The stored value is two more than the configured one, so a configured 3 is read back as 5. A
     * null argument leaves the earlier value in place, and that value starts as null.
     */
    public void setRetryCount(Long retryCount) {
        if (retryCount!=null) {
            this.retryCount = retryCount + 2;
        }
    }

    public Long getSuiteId() {
        return suiteId;
    }

    public Long getRetryCount() {
        return retryCount;
    }

    public boolean isIsv() {
        return isv;
    }

    @Deprecated
    public AppTypeEnum getAppType() {
        return appType;
    }

    public void setSuiteId(final Long suiteId) {
        this.suiteId = suiteId;
    }

    public void setIsv(final boolean isv) {
        this.isv = isv;
    }

    @Deprecated
    public void setAppType(final AppTypeEnum appType) {
        this.appType = appType;
    }
}
