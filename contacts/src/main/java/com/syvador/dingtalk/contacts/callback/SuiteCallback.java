/*
 * Accepts a suite ticket push. The biz data is parsed as JSON, its suiteTicket field is read, and
 * that value goes to SuiteService together with the suite id, after which the method always
 * returns FINISH.
 */
package com.syvador.dingtalk.contacts.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvador.dingtalk.common.callback.processor.SuiteCallbackProcessor;
import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.contacts.service.sync.SuiteService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SuiteCallback implements SuiteCallbackProcessor {

    @Resource
    private SuiteService suiteService;

    @Override
    public ActionEnum suiteTicketCallback(Long suiteId, OpenSyncBizData openSyncBizData) {
        // 开放平台回调
        JSONObject jsonObject = JSON.parseObject(openSyncBizData.getBizData());
        // A payload without a suiteTicket key gives null here, and that null is still passed on.
        String suiteTicket = jsonObject.getString("suiteTicket");
        suiteService.suiteTicketCallback(suiteId, suiteTicket);
        return ActionEnum.FINISH;
    }

    
}
