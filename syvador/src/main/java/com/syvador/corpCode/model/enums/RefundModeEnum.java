/*
 * Each type string equals its constant's name, so getType and name() match the same refund_mode.
 */
package com.syvador.corpCode.model.enums;

/**
 * 退款模式，getType 与支付宝退款通知的 refund_mode 比较
 */
public enum RefundModeEnum {

    /**
     * 恢复额度
     */
    RECOVER("RECOVER"),
    /**
     * 退款
     */
    REFUND("REFUND");

    private final String type;

    RefundModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
