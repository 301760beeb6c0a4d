/*
 * Gives each application kind a fixed integer code, 1 to 3, read back through getType.
 */
package com.syvador.dingtalk.common.enums;

public enum AppTypeEnum {

    /** isv应用 */
    ISV_APP(1),
    /** 企业内部应用 */
    INTERNAL_APP(2),
    /** 自定义应用 */
    CUSTOM_APP(3);

    private Integer type;

    public Integer getType() {
        return type;
    }

    AppTypeEnum(Integer type) {
        this.type = type;
    }
}
