package com.syvador.dingtalk.common.model.entity;

/** 业务事件中间表
*/
public class OpenSyncBizDataMedium extends OpenSyncBizData {


}
