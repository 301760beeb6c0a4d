/*
 * Codes for contact sync progress: 1 running, 2 finished, 3 failed.
 */
package com.syvador.dingtalk.contacts.enums;

/**
 * 通讯录同步状态
 */
public enum SyncStatusEnum {

    ON_SYNC(1),
    SYNC_FINISH(2),
    SYNC_FAIL(3);

    private final Integer status;

    SyncStatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
