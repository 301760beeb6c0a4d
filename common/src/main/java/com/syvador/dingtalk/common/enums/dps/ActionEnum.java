/*
 * Pairs each outcome with the numeric status stored for a pushed data row: 1 or 2.
 */
package com.syvador.dingtalk.common.enums.dps;

/**
 * 回调事件处理结果, status写回推送数据表的status字段
 */
public enum ActionEnum {

    /** 处理完成 */
    FINISH(1),
    /** 稍后重新处理 */
    RECONSUME_LATER(2);

    private Integer status;

    ActionEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
