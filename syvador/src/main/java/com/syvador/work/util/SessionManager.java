/*
 * Keeps the logged-in user as a request attribute so any code on the request thread can read it.
 * generateSessionUser copies a UserBO into a new SessionUser and stores it, and getSessionUser
 * later finds it through RequestContextHolder. getSessionUser sees a user only after
 * generateSessionUser has run for the same request.
 */
package com.syvador.work.util;

import com.syvador.work.model.bo.UserBO;
import com.syvador.work.model.common.SessionUser;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 当前请求（线程）的登录用户，保存在请求属性中
 */
public class SessionManager {

    private static final String SESSION_USER = "sessionUser";

    /**
     * @return 当前请求的登录用户，未登录或不在请求线程中时为 null
     */
    public static SessionUser getSessionUser() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return null;
        }
        return (SessionUser) attributes.getAttribute(SESSION_USER, RequestAttributes.SCOPE_REQUEST);
    }

    public static void generateSessionUser(HttpServletRequest request, UserBO user) {
        SessionUser sessionUser = new SessionUser();
        // Only properties that both types declare under the same name are copied.
        BeanUtils.copyProperties(user, sessionUser);
        request.setAttribute(SESSION_USER, sessionUser);
    }
}
