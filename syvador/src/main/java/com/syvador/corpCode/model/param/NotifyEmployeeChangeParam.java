package com.syvador.corpCode.model.param;

/**
 * 通知员工状态变化
 */
public class NotifyEmployeeChangeParam {

}
