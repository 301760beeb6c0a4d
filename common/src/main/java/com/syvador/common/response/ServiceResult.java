/*
 * Wraps an API payload with a code and a message. success sets code 200, the message "success" and
 * the given data. Lombok generates the accessors, equals and toString.
 */
package com.syvador.common.response;

import lombok.Data;

/**
 * 接口统一返回对象
 */
@Data
public class ServiceResult<T> {

    /** 成功返回码 */
    public static final Integer SUCCESS_CODE = 200;

    private Integer code;

    private String message;

    private T data;

    public static <T> ServiceResult<T> success(T data) {
        ServiceResult<T> result = new ServiceResult<>();
        result.setCode(SUCCESS_CODE);
        result.setMessage("success");
        result.setData(data);
        return result;
    }
}
