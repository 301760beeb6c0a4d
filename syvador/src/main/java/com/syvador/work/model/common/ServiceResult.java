/*
 * Adds success factories to the common result type; each sets the inherited SUCCESS_CODE, the
 * message success and the given data, which is null in the no-argument form.
 */
package com.syvador.work.model.common;

/**
 * 接口返回结果
 */
public class ServiceResult<T> extends com.syvador.common.response.ServiceResult<T> {

    public static <T> ServiceResult<T> getSuccessResult() {
        return getSuccessResult(null);
    }

    public static <T> ServiceResult<T> getSuccessResult(T data) {
        ServiceResult<T> result = new ServiceResult<>();
        result.setCode(SUCCESS_CODE);
        result.setMessage("success");
        result.setData(data);
        return result;
    }
}
