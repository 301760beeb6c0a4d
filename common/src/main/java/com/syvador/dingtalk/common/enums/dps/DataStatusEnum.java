/*
 * Only the initial status 0 is defined here; ActionEnum holds the later values 1 and 2.
 */
package com.syvador.dingtalk.common.enums.dps;

/**
 * 推送数据表的处理状态
 */
public enum DataStatusEnum {

    /** 未处理 */
    UNTREATED(0);

    private Integer status;

    DataStatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
