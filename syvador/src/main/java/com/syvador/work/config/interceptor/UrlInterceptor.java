/*
 * Guards and logs every request. preHandle records a start time and logs the request. It then
 * compares the Referer's scheme and host with this server's own and with an allowlist. A missing
 * referer or any match goes on to validation, and anything else is refused with a warning.
 * validation enforces per-method annotations: Filter demands a token, anonymous users then pass,
 * and in the pro profile Repeat methods must echo a rotating value kept in Redis. postHandle logs
 * the elapsed time using the start time preHandle stored on the request.
 */
package com.syvador.work.config.interceptor;

import com.syvador.common.exception.BusinessException;
import com.syvador.common.util.StringUtils;
import com.syvador.web.context.SpringContextHolder;
import com.syvador.work.config.annotation.Filter;
import com.syvador.work.config.annotation.PassToken;
import com.syvador.work.config.annotation.Repeat;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.enums.ActiveProfileEnum;
import com.syvador.work.util.ApplicationContextProvider;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.SessionManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * url拦截器
 */
@Component
public class UrlInterceptor extends HandlerInterceptorAdapter {
    private static final Logger logger = LoggerFactory.getLogger(UrlInterceptor.class);
    /**
     * Looked up from SpringContextHolder while this component is being constructed, so that holder
     * must already be able to supply a RedisUtil at that point.
     */
    private final RedisUtil redisService = SpringContextHolder.getBean(RedisUtil.class);
    private static final String REDIS_KEY = "SQ_SWITCH";
    /**
     * Each entry is matched in the loop below as an exact host, an exact scheme-plus-host origin,
     * a parent domain, or, for numeric hosts, the leading dotted groups of an address.
     */
    public static final Set<String> FILTER_REFERER = new HashSet<String>(){
        {
            this.add("shop.example");
            this.add("127.0.0.1");
            this.add("10.255.1.215");
            this.add("http://localhost");
            this.add("203.0.113.10");
            this.add("jobs.shop.example");
            this.add("172.17.9.113");
            this.add("dingtalkapps.com");
            this.add("mail.qq.com");
            this.add("url.qmail.com");
            this.add("login.dingtalk.com");
            this.add("jobs_web.office.example");
            this.add("10.255.12.201");
            this.add("talent.office.example");
            this.add("app000000.eapps.dingtalkcloud.com");
            this.add("10.255.13");
            this.add("10.255.12.125");
            this.add("10.255");
            this.add("perks.shop.example");
        }
    };

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        request.setAttribute("startTime", System.currentTimeMillis());

        // HttpServletRequest.getHeader ignores case, so this reads the standard Referer header.
        String referrer = request.getHeader("referer");


        // 在重要方法前打印上下文
        printRequestInfo(request,handler,referrer);

        /* 获取系统 ip 和请求的来源 url 的 ip 是否一致 防池化的 csrf*/
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(request.getScheme())
                .append("://")
                .append(request.getServerName());
        // 只比较来源的协议与主机，路径和参数中的文字不算
        URI referrerUri = toUri(referrer);
        String host = referrerUri == null || referrerUri.getHost() == null ? "" : referrerUri.getHost().toLowerCase();
        String origin = (referrerUri == null ? "" : referrerUri.getScheme()) + "://" + host;
        boolean ipHost = host.matches("[0-9.]+");
        // A missing or empty referer passes the origin check the same way a same-origin one does.
        if (referrer == null || "".equals(referrer) || origin.equals(String.valueOf(stringBuffer))){
            return validation(request,response,handler);
        }
        for (String v : FILTER_REFERER) {
            // 名单项是主机本身、带协议的来源、上级域名，或 ip 的开头几段
            if (host.equals(v) || origin.equals(v) || (ipHost ? host.startsWith(v + ".") : host.endsWith("." + v))){
                return validation(request,response,handler);
            }
        }
        logger.warn("crsf攻击-------------referrer={}",referrer);
        // Returning false stops the chain, so the handler is not called and nothing is written to
        // the response here.
        return false;
    }

    /**
     * referrer 解析为 URI，为空或不是合法地址时为 null
     */
    private static URI toUri(String referrer) {
        try {
            return referrer == null ? null : new URI(referrer);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * @param request 请求
     * @param handler 处理器
     * @param referrer referrer
     */
    private void printRequestInfo(HttpServletRequest request, Object handler,String referrer) throws IOException {
        StringBuilder sb = new StringBuilder( 1000);
        sb.append( " ==> [").append( handler).append( "],请求开始++++++信息\n");
        sb.append( "URL:").append( request.getRequestURL()).append( "\n");
        sb.append("referrer:").append(referrer).append("\n");
        sb.append( "Method:").append( request.getMethod()).append( "\n");
        // Headers are gathered only at debug level, while the method, URL, referrer and parameters
        // are logged at info on every request.
        if (logger.isDebugEnabled()) {
            sb.append( "handle:").append( handler).append( "\n");
            sb.append( "Protocol:").append( request.getProtocol()).append( "\n");
            sb.append( "URI:").append( request.getRequestURI()).append( "\n");
            sb.append( "-------请求头∨∨∨∨∨ ").append( "\n");
            Enumeration<String> enu = request.getHeaderNames();
            while(enu.hasMoreElements()) {
                String name = enu.nextElement();
                // 令牌不写入日志
                sb.append( name).append( ":").append( "token".equalsIgnoreCase(name) ? "******" : request.getHeader(name)).append( "\n");
            }
            sb.append( "-------请求头∧∧∧∧∧>\n");
        }
        sb.append("-------请求参数∨∨∨∨∨\n");

        // For form-encoded bodies this makes the container parse the body, and getParameter logs
        // only the first value of a repeated parameter.
        for (Enumeration<?> e = request.getParameterNames(); e.hasMoreElements(); ) {
            String paramName = e.nextElement().toString();
            sb.append( paramName).append( "=").append( "token".equals(paramName) ? "******" : request.getParameter(paramName)).append( "\n");
        }
        sb.append("-------请求参数∧∧∧∧∧\n");
        SessionUser user = SessionManager.getSessionUser();
        if (null!=user){
            sb.append("请求用户信息:companyId=").append(user.getCompanyId()).append(",userId=").append(user.getUserId());
        }
        logger.info(sb.toString());
    }

    @Override
    public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                           Object handler, ModelAndView modelAndView) throws Exception {
        // Spring calls postHandle only when every preHandle returned true and the handler finished
        // without throwing, so refused or failed requests get no duration line.
        long startTime = (Long) httpServletRequest.getAttribute("startTime");
        long endTime = System.currentTimeMillis();

        logger.info( " <== [{}],请求结束++++++耗时: {}ms",handler,endTime - startTime);
    }

    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                                Object o, Exception e) throws Exception {

    }


    private boolean validation(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Everything below applies only to controller methods. Other handlers go to the adapter's
        // default preHandle, which returns true.
        if(handler instanceof HandlerMethod){
            // 拦截所有标记@Filter注解的方法，并判断是否传递token参数
            HandlerMethod handlerMethod=(HandlerMethod)handler;
            Method method = handlerMethod.getMethod();
            Filter filter = method.getAnnotation(Filter.class);
            // This runs before the login-state check, so even anonymous callers of a Filter method
            // must send a token. Only its presence is checked before it is exposed as the request
            // attribute objectMD5.
            if (Objects.nonNull(filter)) {
                String token = request.getHeader("token");
                if (StringUtils.isBlank(token)){
                    token = request.getParameter("token");
                }
                if (StringUtils.isBlank(token)){
                    throw new BusinessException("token不能为空");
                }
                // 将token带入request，方便进行切面处理
                request.setAttribute("objectMD5", token);
            }

            // 判断是否需要登入，未登入用户默认放行
            PassToken notCheck = method.getAnnotation(PassToken.class);
            // Without PassToken and without a session user the method returns here, so repeat
            // checking only ever applies to logged-in users. A PassToken method goes on, but the
            // repeat block below also lets a missing user through.
            if (notCheck == null) {
                SessionUser user = SessionManager.getSessionUser();
                if (Objects.isNull(user)){
                    return true;
                }
            }

            // 判断是否需要重复提交token，默认不需要
            Repeat repeat = method.getAnnotation(Repeat.class);
            //pro环境下才验证
            if (ActiveProfileEnum.pro.name().equals(ApplicationContextProvider.getActiveProfile())){
                if (repeat!=null) {
                    String repeatStr = request.getHeader("repeat");
                    String token = request.getHeader("token");
                    if (StringUtils.isEmpty(token)) {
                        token = request.getParameter("token");
                    }
                    if (StringUtils.isEmpty(token)) {
                        throw new BusinessException("请退出钉钉重试！");
                    }
                    // The repeat value is read from the header first, then the parameter, as the
                    // token is above. A blank value fails before Redis is read.
                    if (StringUtils.isBlank(repeatStr)) {
                        repeatStr = request.getParameter("repeat");
                    }
                    if (StringUtils.isBlank(repeatStr)){
                        throw new BusinessException("repeat不能为空");
                    }
                    //去缓存中找找token对比：
                    SessionUser user = SessionManager.getSessionUser();
                    if (Objects.isNull(user)){
                        return true;
                    }
                    //缓存中已有且与提交的不一致则表示重复提交
                    String storedRepeat = redisService.get("repeat:"+user.getUserId() + token);
                    String newRepeat = UUID.randomUUID().toString();
                    if (StringUtils.isNotEmpty(storedRepeat) && !repeatStr.equals(storedRepeat)){
                        throw new BusinessException("请不要重复提交");
                    }
                    // The value is rotated before the handler runs, so even if the handler then
                    // fails, the value just sent is no longer accepted. The client must use the
                    // value returned in the repeat response header.
                    redisService.set("repeat:"+user.getUserId() + token,newRepeat, 2*60*60);
                    response.setHeader("repeat", newRepeat);
                }
            }
        } else {
            return super.preHandle(request, response, handler);
        }
        return true;
    }
}
