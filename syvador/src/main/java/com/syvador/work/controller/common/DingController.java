/*
 * Serves DingTalk integration endpoints under /ding. They exchange a login code for a token, build
 * JSAPI signature data for a page URL, and track per company in Redis whether API authorization
 * has been granted. authorizeApiSuccess and isNeedAuthorizeApi build the same key format, so a
 * change to one must be made in the other.
 */
package com.syvador.work.controller.common;

import com.syvador.common.response.ServiceResult;
import com.syvador.common.util.AssertUtils;
import com.syvador.dingtalk.contacts.model.bo.JsapiAuthBO;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.work.config.annotation.PassToken;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.service.UserService;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.SessionManager;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/ding")
public class DingController {

    private static final Logger log = LoggerFactory.getLogger(DingController.class);

    @Autowired
    private DingTalkTicketService dingTalkTicketService;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private UserService userService;

    /**
     * 钉钉免登：免登码换取登录令牌
     */
    @PassToken
    @GetMapping("/login")
    public ServiceResult login(String corpId, String code) {
        // This is the only method here marked PassToken. corpId and code come from the query
        // string and go to UserService.login unchanged.
        return ServiceResult.success(userService.login(corpId, code));
    }

    /**
     * 获取权限
     */
    @GetMapping("/getJsapiAuth")
    public ServiceResult getJsapiAuth(String url) {
        SessionUser sessionUser = SessionManager.getSessionUser();
        // A blank url fails this assertion before DingTalkTicketService is called. The JSAPI data
        // is then built from the session's company id and corp id together with the url.
        AssertUtils.notBlank(url, "please input auth url");
        JsapiAuthBO authBO = dingTalkTicketService.jsapiAuth(sessionUser.getCompanyId(), sessionUser.getCorpId(), url);
        return ServiceResult.success(authBO);
    }

    /**
     * 授权api成功后调用
     */
    @GetMapping("/authorizeApiSuccess")
    public ServiceResult authorizeApiSuccess() {
        SessionUser sessionUser = SessionManager.getSessionUser();
        // For company 42 the key is auth_api:42, and the stored "1" serves only as a marker.
        String key = "auth_api:" + sessionUser.getCompanyId();
        redisUtil.set(key, "1");
        return ServiceResult.success(true);
    }

    /**
     * 查看是否需要授权api
     */
    @GetMapping("/isNeedAuthorizeApi")
    public ServiceResult isNeedAuthorizeApi() {
        SessionUser sessionUser = SessionManager.getSessionUser();
        String key = "auth_api:" + sessionUser.getCompanyId();
        Object value = redisUtil.get(key);
        // Returns true when nothing is stored under the key, meaning authorization is still
        // needed. Once authorizeApiSuccess has stored its marker, this returns false.
        return ServiceResult.success(Objects.isNull(value));
    }
}
