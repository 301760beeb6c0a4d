/*
 * Unit test of UserCallback with a mocked IsvSyncUserService. It feeds one pushed row whose
 * bizData has syncAction user_dept_change and checks three things: the callback reports FINISH, it
 * forwards the corp id and raw bizData to the user update, and it never calls the role-change
 * path.
 */
package com.syvador.dingtalk.contacts.callback;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.contacts.isv.service.IsvSyncUserService;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Pushed user changes handed to the ISV user sync by their syncAction.
 */
class UserCallbackTest {

    @Test
    void departmentChangeUpdatesTheUserAndIsNoRoleChange() {
        IsvSyncUserService isvSyncUserService = mock(IsvSyncUserService.class);
        UserCallback callback = new UserCallback();
        // The service is set straight into the private field because no Spring context or Mockito
        // injection runs here.
        ReflectionTestUtils.setField(callback, "isvSyncUserService", isvSyncUserService);
        OpenSyncBizData row = new OpenSyncBizData();
        row.setCorpId("corp1");
        row.setBizData("{\"syncAction\":\"user_dept_change\",\"userid\":\"u1\"}");

        assertThat(callback.userChangeCallback(row)).isEqualTo(ActionEnum.FINISH);

        // The raw JSON string is passed through unparsed, so the check compares it against
        // row.getBizData() itself.
        verify(isvSyncUserService).addOrUpdateUserInfo("corp1", row.getBizData());
        verify(isvSyncUserService, never()).changeUserRoleByDingPush(any(), any());
    }
}
