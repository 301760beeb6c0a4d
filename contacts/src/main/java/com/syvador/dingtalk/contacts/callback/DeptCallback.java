/*
 * Handles department-change events in the same way. The sync action is parsed from the biz data
 * and matched to a DeptChangeEnum. Create and modify events both fall through to
 * addOrModifyDepartment with the raw biz data, and remove events go to removeDepartment. A missing
 * or unmatched action returns RECONSUME_LATER, and every matched action returns FINISH.
 */
package com.syvador.dingtalk.contacts.callback;

import com.syvador.common.enums.BaseEnum;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.common.callback.processor.DepartmentCallbackProcessor;
import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.common.util.SyncActionUtils;
import com.syvador.dingtalk.contacts.enums.DeptChangeEnum;
import com.syvador.dingtalk.contacts.isv.service.IsvSyncDeptService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DeptCallback implements DepartmentCallbackProcessor {

    @Resource
    private IsvSyncDeptService isvSyncDeptService;

    @Override
    public ActionEnum deptChangeCallback(OpenSyncBizData openSyncBizData) {
        String syncAction = SyncActionUtils.getSyncAction(openSyncBizData.getBizData());
        if(StringUtils.isEmpty(syncAction)){
            return ActionEnum.RECONSUME_LATER;
        }
        DeptChangeEnum deptChangeEnum = BaseEnum.getEnumByDesc(DeptChangeEnum.class, syncAction);
        if (null == deptChangeEnum) {
            return ActionEnum.RECONSUME_LATER;
        }
        switch (deptChangeEnum) {
            case ORG_DEPT_CREATE:
            case ORG_DEPT_MODIFY:
                isvSyncDeptService.addOrModifyDepartment(openSyncBizData.getCorpId(), openSyncBizData.getBizData());
                break;
            case ORG_DEPT_REMOVE:
                // Removal passes the event's biz id instead of its biz data, so the department to
                // delete comes from the event envelope and not from the payload.
                isvSyncDeptService.removeDepartment(openSyncBizData.getCorpId(), openSyncBizData.getBizId());
                break;

            // A matched constant with no case is dropped without a log entry and still finishes.
            default:
                break;
        }

        return ActionEnum.FINISH;
    }

}
