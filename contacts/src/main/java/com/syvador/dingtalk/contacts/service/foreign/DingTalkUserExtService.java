/*
 * Declares one lookup returning the UserExtBO list for a company id.
 */
package com.syvador.dingtalk.contacts.service.foreign;

import com.syvador.dingtalk.contacts.model.bo.user.UserExtBO;

import java.util.List;

public interface DingTalkUserExtService {

    List<UserExtBO> findUserExtList(Long companyId);

}
