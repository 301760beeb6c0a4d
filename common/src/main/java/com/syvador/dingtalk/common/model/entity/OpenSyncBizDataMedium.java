package com.syvador.dingtalk.common.model.entity;

import javax.persistence.Table;

/** 业务事件中间表
*/
@Table(name = "open_sync_biz_data_medium")
public class OpenSyncBizDataMedium extends OpenSyncBizData {


}
