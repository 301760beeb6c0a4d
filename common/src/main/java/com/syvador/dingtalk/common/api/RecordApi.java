package com.syvador.dingtalk.common.api;

/**
 * RecordApi
 * @desc 工作记录
 */
public class RecordApi {
    /**
     * 新增工作记录的url
     */
    private static final String CREATE_URL = DingTalkHost.HOST + "/topapi/workrecord/add";
}
