/*
 * Names the three company authorisation sync actions, which can be found from an event's
 * syncAction text through BaseEnum.getEnumByDesc. There is no numeric code, so getCode always
 * returns null.
 */
package com.syvador.dingtalk.contacts.enums;

import com.syvador.common.enums.BaseEnum;

/**
 * 企业授权变更类型
 */
public enum AuthChangeEnum implements BaseEnum {

    /**
     * Each desc is the exact syncAction string found in pushed company events.
     */
    ORG_SUITE_AUTH("org_suite_auth"),
    ORG_SUITE_CHANGE("org_suite_change"),
    ORG_SUITE_RELIEVE("org_suite_relieve");

    private final String desc;

    AuthChangeEnum(String desc) {
        this.desc = desc;
    }

    @Override
    public Integer getCode() {
        return null;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
