/*
 * Contract for response codes that pairs a numeric code with its message.
 */
package com.syvador.common.response;

/**
 * 接口返回码
 */
public interface ResponseCode {

    Integer getCode();

    String getMessage();
}
