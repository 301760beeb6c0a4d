/*
 * Names the three department sync actions, which can be found from an event's syncAction text
 * through BaseEnum.getEnumByDesc.
 */
package com.syvador.dingtalk.contacts.enums;

import com.syvador.common.enums.BaseEnum;

/**
 * 部门变更类型
 */
public enum DeptChangeEnum implements BaseEnum {

    /**
     * Each desc is the exact syncAction string found in pushed department events.
     */
    ORG_DEPT_CREATE("org_dept_create"),
    ORG_DEPT_MODIFY("org_dept_modify"),
    ORG_DEPT_REMOVE("org_dept_remove");

    private final String desc;

    DeptChangeEnum(String desc) {
        this.desc = desc;
    }

    @Override
    public Integer getCode() {
        // No numeric code exists, so lookups must go by the description.
        return null;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
