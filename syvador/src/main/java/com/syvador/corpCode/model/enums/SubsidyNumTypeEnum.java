/*
 * Chooses which subsidy count an event changes, with code 0 for the query count and code 1 for the
 * general count.
 */
package com.syvador.corpCode.model.enums;

public enum SubsidyNumTypeEnum {

    QUERY_NUM(0,"咨询数量"),
    DEDUCT_NUM(1, "扣减数量");

    private final Integer type;
    private final String name;

    /**
     * Returns the label for a code, or null when no constant matches, and a null argument throws
     * NullPointerException.
     */
    public static String getNameByType(Integer status){
        for (SubsidyNumTypeEnum e : values()){
            if (status.equals(e.type)){
                return e.name;
            }
        }
        return null;
    }

    SubsidyNumTypeEnum(Integer type, String name) {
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
