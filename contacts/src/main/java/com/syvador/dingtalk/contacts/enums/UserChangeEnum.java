/*
 * Lists the kinds of user-change event. Each constant holds a lower-case event-type string, such
 * as user_add_org, of the kind seen in the EventType field of pushed user data. getCode returns
 * null for every constant.
 */
package com.syvador.dingtalk.contacts.enums;

import com.syvador.common.enums.BaseEnum;

public enum  UserChangeEnum implements BaseEnum {

    USER_ADD_ORG("user_add_org"),
    USER_MODIFY_ORG("user_modify_org"),
    USER_DEPT_CHANGE("user_dept_change"),
    USER_ROLE_CHANGE("user_role_change"),
    USER_ACTIVE_ORG("user_active_org"),
    USER_LEAVE_ORG("user_leave_org"),;

    private String desc;

    UserChangeEnum(String desc) {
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

    /**
     * The constants are shared singletons, so a value set here is seen by every later reader of
     * that constant.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
