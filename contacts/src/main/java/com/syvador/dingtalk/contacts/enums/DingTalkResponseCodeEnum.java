/*
 * Response-code enum whose one constant carries the message for a missing corpId. getCode returns
 * null, so a caller gets only the message.
 */
package com.syvador.dingtalk.contacts.enums;

import com.syvador.common.response.ResponseCode;

public enum DingTalkResponseCodeEnum implements ResponseCode {

    COPR_ID_NOT_EMPTY("corpId不能为空");

    private String message;

    DingTalkResponseCodeEnum(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return null;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
