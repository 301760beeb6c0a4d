/*
 * Direction of a count change: ADD (0) adds one and DEDUCT (1) subtracts one in
 * SubsidyNumListener.
 */
package com.syvador.corpCode.model.enums;

public enum SubsidyNumUpdateEnum {

    ADD(0,"增加"),
    DEDUCT(1, "扣减");

    private final Integer type;
    private final String name;

    /**
     * Looks up a label by code and gives null if none matches, while passing null throws
     * NullPointerException because equals is called on the argument.
     */
    public static String getNameByType(Integer status){
        for (SubsidyNumUpdateEnum e : values()){
            if (status.equals(e.type)){
                return e.name;
            }
        }
        return null;
    }

    SubsidyNumUpdateEnum(Integer type, String name) {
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
