/*
 * Names Redis keys shared by the subsidy code: values ending in a colon are prefixes that get an
 * id appended, CAN_GET_MONEY_SUBSIDY is a full key, and RUN_VALUE is what a held lock stores.
 */
package com.syvador.corpCode.model.constant;

public class RedisKeysConstant {

    public static final String MONEY_SUBSIDY = "money:subsidy:";
    public static final String CAN_GET_MONEY_SUBSIDY = "can:get:money:subsidy";
    public final static String CONSULT_SUBSIDY = "consult:subsidy:";
    public static final String STANDARD_LIST = "standard:list:";
    public static final String MONEY_SUBSIDY_LOCK = "money:subsidy:lock:";
    public static final String UPDATE_MONEY_SUBSIDY_NUM_LOCK = "update:money:subsidy:num:lock:";

    public static final String RUN_VALUE = "running";

}
