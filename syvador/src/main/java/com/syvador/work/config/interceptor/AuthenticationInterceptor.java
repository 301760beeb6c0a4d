/*
 * Issues and checks JWT login tokens for Spring MVC handler methods. getToken signs an audience of
 * userId, companyId and the current millisecond time with HMAC256, using the username as the key.
 * preHandle takes that token from the header or a parameter and decodes the ids without checking
 * the signature. It then requires Redis to hold exactly this token for the user and loads the user
 * by company and user id. Only after that does it verify the signature with that user's username
 * and store the user through SessionManager. Every failure is thrown rather than returned as
 * false.
 */
package com.syvador.work.config.interceptor;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.syvador.common.util.StringUtils;
import com.syvador.work.config.annotation.NotNeedLoginToken;
import com.syvador.work.config.annotation.PassToken;
import com.syvador.work.model.bo.UserBO;
import com.syvador.work.model.common.TokenException;
import com.syvador.work.service.UserService;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.SessionManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 自定义拦截器，判断此次请求是否有权限
 */
@Component
public class AuthenticationInterceptor implements HandlerInterceptor {
	private static final Logger log = LoggerFactory.getLogger(AuthenticationInterceptor.class);
	@Resource
	private UserService userService;

    @Autowired
    private RedisUtil redisUtil;
    /**
     * 生成token
     * @param user 用户
     * @return java.lang.String 令牌
     */
    public static String getToken(UserBO user) {
        // 使用JWT生成token,1)把userId、companyId和时间戳放入token中 2)用用户名做密钥
        String token= JWT.create().withAudience(user.getUserId()+"",user.getCompanyId()+"",System.currentTimeMillis()+"")
                .sign(Algorithm.HMAC256(user.getUsername()));
        // Audience order matters, because preHandle reads index 0 as userId and index 1 as
        // companyId. The timestamp makes each issued token differ, so of two tokens for one user
        // only the one equal to the Redis entry passes.
        log.info("name:{} token generated",user.getUsername());
        return token;
    }

	@Override
	public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object object) throws Exception {
		// 从 http 请求头中取出 token
		String token = httpServletRequest.getHeader("token");
		if(StringUtils.isEmpty(token)){
			token = httpServletRequest.getParameter("token");
		}
		// 如果不是映射到方法直接通过
		if(!(object instanceof HandlerMethod)){
			return true;
		}
		HandlerMethod handlerMethod=(HandlerMethod)object;
		Method method=handlerMethod.getMethod();
		//检查是否有passtoken注释，有则跳过认证
		if (method.isAnnotationPresent(PassToken.class)) {
			PassToken passToken = method.getAnnotation(PassToken.class);
			// A PassToken whose required() is false skips nothing, and the request falls through
			// to the checks below.
			if (passToken.required()) {
				return true;
			}
		}
		//没有免登录令牌注解时校验token
		if (!method.isAnnotationPresent(NotNeedLoginToken.class)) {
			// Null only when both header and parameter are absent. An empty parameter reaches
			// JWT.decode, which rejects it as undecodable.
			if (token == null) {
				throw new RuntimeException("无token，请重新登录");
			}
			// 获取 token 中的 user id
			String userId;
			String companyId;
			try {
				// JWT.decode only parses, so these ids are unproven until the signature is
				// verified at the end.
				List<String> audience = JWT.decode(token).getAudience();
				userId = audience.get(0);
				companyId = audience.get(1);
			} catch (JWTDecodeException j) {
				throw new RuntimeException("token无效");
			}
            // 验证token,Token过期策略 redis失效.
            String loginToken = redisUtil.get("work:login:user:"+userId);
            if(Objects.isNull(loginToken)){
                throw new TokenException("无效token，请重新登陆");
            }
            // Redis keeps one token per user, so even a correctly signed older token is refused.
            if(!loginToken.equals(token)){
                throw new TokenException("当前账号已在其它设备登录，请确认！");
            }
            // Non-numeric ids in the audience make parseLong throw NumberFormatException.
            UserBO user =  userService.getUserById(Long.parseLong(companyId), Long.parseLong(userId));
            if (user == null) {
                throw new RuntimeException("用户不存在，请重新登录");
            }
            //加密secret
            JWTVerifier jwtVerifier = JWT.require(Algorithm.HMAC256(user.getUsername())).build();
            try {
                jwtVerifier.verify(token);
                SessionManager.generateSessionUser(httpServletRequest, user);
                return true;
            } catch (JWTVerificationException e) {
                throw new RuntimeException("token验证未通过");
            }
		}
		// Reached only when NotNeedLoginToken is present, and no session user is set on this path.
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, ModelAndView modelAndView) throws Exception {

	}

	@Override
	public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, Exception e) throws Exception {

	}
}
