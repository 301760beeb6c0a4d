/*
 * User lookup, contact sync and DingTalk login, which is the step where UserBO gets its token.
 */
package com.syvador.work.service;

import com.syvador.work.model.bo.UserBO;

public interface UserService {

    /**
     * 查询公司用户，不存在时为 null
     */
    UserBO getUserById(long companyId, long userId);

    /**
     * 后台同步当前登录用户所在企业的通讯录
     */
    void synCompany();

    /**
     * 钉钉免登：用免登码换取用户，生成登录令牌并存入 redis
     *
     * @return 用户及其令牌
     */
    UserBO login(String corpId, String code);
}
