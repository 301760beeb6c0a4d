/*
 * Builds UserBO views of contact users and handles DingTalk login. login trades a corp id and auth
 * code through DingTalkUserService, copies the result into a UserBO and stores a token in Redis
 * under work:login:user:{userId}. getUserById maps a UserMapper row to a UserBO. synCompany hands
 * a contact sync for the session's corp to the thread pool.
 */
package com.syvador.work.service.impl;

import com.syvador.common.concurrent.ThreadPoolManager;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.model.bo.user.UserLoginBO;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkUserService;
import com.syvador.dingtalk.contacts.service.sync.ContactService;
import com.syvador.work.config.interceptor.AuthenticationInterceptor;
import com.syvador.work.model.bo.UserBO;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.service.UserService;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.SessionManager;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {

    /**
     * 登录令牌在 redis 中的保存时间（秒）
     */
    private static final int LOGIN_EXPIRE_SECONDS = 7 * 24 * 60 * 60;

    @Resource
    private UserMapper userMapper;
    @Resource
    private ContactService contactService;
    @Resource
    private DingTalkUserService dingTalkUserService;
    @Resource
    private RedisUtil redisUtil;

    @Override
    public UserBO getUserById(long companyId, long userId) {
        User user = userMapper.getUserById(companyId, userId);
        // A missing company and user pair gives null, not an empty UserBO.
        if (user == null) {
            return null;
        }
        UserBO userBO = new UserBO();
        userBO.setUserId(user.getId());
        userBO.setCompanyId(user.getCompanyId());
        userBO.setUsername(user.getName());
        userBO.setCorpId(user.getCorpId());
        userBO.setDingUserId(user.getDingUserId());
        return userBO;
    }

    @Override
    public void synCompany() {
        // The corp id is read here, on the request thread, because SessionManager returns null off
        // a request thread, where the pool task runs; synCompany returns before the sync ends.
        String corpId = SessionManager.getSessionUser().getCorpId();
        ThreadPoolManager.addExecuteTask(() -> contactService.async(corpId));
    }

    @Override
    public UserBO login(String corpId, String code) {
        UserLoginBO userLoginBO = dingTalkUserService.userAuth(corpId, code);
        UserBO userBO = new UserBO();
        userBO.setUserId(userLoginBO.getUserId());
        userBO.setCompanyId(userLoginBO.getCompanyId());
        userBO.setUsername(userLoginBO.getUsername());
        userBO.setCorpId(userLoginBO.getCorpId());
        userBO.setDingUserId(userLoginBO.getDingUserId());
        // 拦截器按 userId 取出此令牌与请求所带令牌比对
        String token = AuthenticationInterceptor.getToken(userBO);
        redisUtil.set("work:login:user:" + userBO.getUserId(), token, LOGIN_EXPIRE_SECONDS);
        userBO.setToken(token);
        return userBO;
    }
}
