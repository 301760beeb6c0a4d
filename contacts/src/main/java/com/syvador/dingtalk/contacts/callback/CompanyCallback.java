/*
 * Routes a company authorization-change event to the contact services. The sync action is read
 * from the event's biz data and matched to an AuthChangeEnum by its description. A grant or a
 * change runs initCompany with the corp id and the biz data, and a release runs relieveCompany
 * with the corp id. Unreadable or unknown actions return RECONSUME_LATER before either service is
 * called, and every matched action returns FINISH.
 */
package com.syvador.dingtalk.contacts.callback;

import com.syvador.common.enums.BaseEnum;
import com.syvador.common.util.JSONUtils;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.common.callback.processor.CompanyCallbackProcessor;
import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.common.util.SyncActionUtils;
import com.syvador.dingtalk.contacts.enums.AuthChangeEnum;
import com.syvador.dingtalk.contacts.service.sync.ContactService;
import com.syvador.dingtalk.contacts.service.sync.SyncCompanyService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CompanyCallback implements CompanyCallbackProcessor {

    private static final Logger log = LoggerFactory.getLogger(CompanyCallback.class);

    @Resource
    private ContactService contactService;

    @Resource
    private SyncCompanyService syncCompanyService;


    @Override
    public ActionEnum authChangeCallback(OpenSyncBizData openSyncBizData) {
        String syncAction = SyncActionUtils.getSyncAction(openSyncBizData.getBizData());
        // An empty action and an action that matches no AuthChangeEnum description both end here,
        // and neither service is touched.
        if(StringUtils.isEmpty(syncAction)){
            return ActionEnum.RECONSUME_LATER;
        }
        AuthChangeEnum authChangeEnum = BaseEnum.getEnumByDesc(AuthChangeEnum.class, syncAction);
        if (null == authChangeEnum) {
            return ActionEnum.RECONSUME_LATER;
        }
        switch (authChangeEnum) {
            //企业开通应用授权
            case ORG_SUITE_AUTH:
                contactService.initCompany(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            // A change of authorization follows the same path as the first grant, so initCompany
            // gets the corp id and the full biz data every time.
            case ORG_SUITE_CHANGE:
                contactService.initCompany(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            case ORG_SUITE_RELIEVE:
                syncCompanyService.relieveCompany(openSyncBizData.getCorpId());
                break;
            // A matched constant with no case is logged with the whole event serialized as JSON
            // and still ends in FINISH.
            default:
                log.warn("暂不支持该回调通知类型，openSyncBizData={}", JSONUtils.object2JSON(openSyncBizData));
                break;
        }
        return ActionEnum.FINISH;
    }

}
