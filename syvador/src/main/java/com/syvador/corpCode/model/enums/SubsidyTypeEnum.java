/*
 * Two subsidy kinds, coded 0 and 1, each with a display label.
 */
package com.syvador.corpCode.model.enums;

public enum SubsidyTypeEnum {

    NORMAL(0,"普通红包"),
    BIG(1, "大额红包");

    private final Integer type;
    private final String name;

    /**
     * Maps a code to its label by scanning values(), so unmatched codes give null and a null code
     * throws NullPointerException.
     */
    public static String getNameByType(Integer status){
        for (SubsidyTypeEnum e : values()){
            if (status.equals(e.type)){
                return e.name;
            }
        }
        return null;
    }

    SubsidyTypeEnum(Integer type, String name) {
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
