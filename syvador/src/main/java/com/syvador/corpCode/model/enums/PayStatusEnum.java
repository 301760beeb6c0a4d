/*
 * Pay record statuses with codes 0 to 2, and RefundListener sets REFUND or RECOVER through their
 * codes.
 */
package com.syvador.corpCode.model.enums;

public enum PayStatusEnum {

    DEDUCT(0,"DEDUCTED"),
    REFUND(1, "REFUNDED"),
    RECOVER(2, "RECOVERED");

    private final Integer type;
    private final String name;

    /**
     * Linear search over the three constants: an unknown code gives null, and a null code throws
     * NullPointerException.
     */
    public static String getNameByType(Integer status){
        for (PayStatusEnum e : values()){
            if (status.equals(e.type)){
                return e.name;
            }
        }
        return null;
    }

    PayStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
