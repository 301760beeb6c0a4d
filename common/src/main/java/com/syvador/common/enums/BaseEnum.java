/*
 * Lets enums expose a code and a description and be looked up by their description.
 */
package com.syvador.common.enums;

/**
 * 带code和描述的枚举
 */
public interface BaseEnum {

    Integer getCode();

    String getDesc();

    /**
     * 按描述查找枚举, 找不到时返回null
     */
    static <E extends Enum<E> & BaseEnum> E getEnumByDesc(Class<E> enumClass, String desc) {
        for (E e : enumClass.getEnumConstants()) {
            // A null desc argument matches nothing, so the lookup returns null.
            if (e.getDesc().equals(desc)) {
                return e;
            }
        }
        return null;
    }
}
