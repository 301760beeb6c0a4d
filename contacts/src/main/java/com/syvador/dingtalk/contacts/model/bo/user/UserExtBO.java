package com.syvador.dingtalk.contacts.model.bo.user;

import com.syvador.dingtalk.contacts.model.entity.UserExt;

/**
 * 用户扩展信息（按企业读出的dd_user_ext行）
 */
public class UserExtBO extends UserExt {

}
