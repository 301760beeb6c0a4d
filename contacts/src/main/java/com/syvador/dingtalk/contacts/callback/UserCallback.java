/*
 * Turns a user-change sync event into a call on the user sync service. The action name is read
 * from the event's bizData and matched to a UserChangeEnum constant. Profile-type actions pass the
 * full bizData on, while a leave passes only the bizId. The returned ActionEnum tells the caller
 * whether to retry the event or treat it as done.
 */
package com.syvador.dingtalk.contacts.callback;

import com.syvador.common.enums.BaseEnum;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.common.callback.processor.UserCallbackProcessor;
import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.common.util.SyncActionUtils;
import com.syvador.dingtalk.contacts.enums.UserChangeEnum;
import com.syvador.dingtalk.contacts.isv.service.IsvSyncUserService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserCallback implements UserCallbackProcessor {

    private static final Logger log = LoggerFactory.getLogger(UserCallback.class);

    @Resource
    private IsvSyncUserService isvSyncUserService;


    /**
     * Empty or unrecognised actions are put back for retry. Any recognised action, handled or not,
     * returns FINISH.
     */
    @Override
    public ActionEnum userChangeCallback(OpenSyncBizData openSyncBizData) {
        // The action is read from inside the bizData payload, so an event with a missing or
        // malformed payload gets retried.
        String syncAction = SyncActionUtils.getSyncAction(openSyncBizData.getBizData());
        if(StringUtils.isEmpty(syncAction)){
            return ActionEnum.RECONSUME_LATER;
        }
        // The lookup matches the action string against each constant's description; a null result
        // counts as an unrecognised action.
        UserChangeEnum userChangeEnum = BaseEnum.getEnumByDesc(UserChangeEnum.class, syncAction);
        if (null == userChangeEnum) {
            return ActionEnum.RECONSUME_LATER;
        }
        switch (userChangeEnum) {
            // Joining, profile changes and activation all go through the same add-or-update call
            // with the full bizData.
            case USER_ADD_ORG:
                isvSyncUserService.addOrUpdateUserInfo(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            case USER_MODIFY_ORG:
                isvSyncUserService.addOrUpdateUserInfo(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            // A department move is treated like a profile update with the full bizData, not
            // through a department-specific call.
            case USER_DEPT_CHANGE:
                isvSyncUserService.addOrUpdateUserInfo(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            case USER_ROLE_CHANGE:
                // Role changes are the only action routed to a separate method, though still with
                // the full bizData.
                isvSyncUserService.changeUserRoleByDingPush(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            case USER_ACTIVE_ORG:
                isvSyncUserService.addOrUpdateUserInfo(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            // Leaving needs only the user id carried in bizId.
            case USER_LEAVE_ORG:
                isvSyncUserService.leaveUserByDingPush(openSyncBizData.getCorpId(), openSyncBizData.getBizId());
                break;
            // Other recognised user actions are acknowledged without work or logging.
            default:
                break;
        }
        // There is no try/catch, so an exception from a service call propagates to the caller
        // instead of becoming RECONSUME_LATER.
        return ActionEnum.FINISH;
    }

}
