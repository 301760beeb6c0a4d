package com.syvador.work.model.common;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class ServiceResult<T> {

    private static final Integer SUCCESS_CODE = 200;
    private static final String SUCCESS_MESSAGE = "success";

    private Integer code;

    private String message;

    private T data;

    public static <T> ServiceResult<T> getSuccessResult() {
        return getSuccessResult(null);
    }

    public static <T> ServiceResult<T> getSuccessResult(T data) {
        ServiceResult<T> result = new ServiceResult<>();
        result.setCode(SUCCESS_CODE);
        result.setMessage(SUCCESS_MESSAGE);
        result.setData(data);
        return result;
    }
}
