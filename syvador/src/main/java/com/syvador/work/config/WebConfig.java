/*
 * Registers the two request interceptors on every path, AuthenticationInterceptor first and
 * UrlInterceptor second.
 */
package com.syvador.work.config;

import com.syvador.work.config.interceptor.AuthenticationInterceptor;
import com.syvador.work.config.interceptor.UrlInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 添加令牌拦截器
 **/
@Configuration
public class WebConfig implements WebMvcConfigurer {

	/**
	 * 自定义拦截器
	 * 然后再addInterceptors()方法中添加即可
	 */
	@Autowired
	private AuthenticationInterceptor authenticationInterceptor;
	
	@Autowired
	private UrlInterceptor urlInterceptor;
	
	
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Spring MVC runs preHandle in registration order, so the token check and its session
		// setup finish before UrlInterceptor's referer and repeat checks, and a throw here means
		// UrlInterceptor never runs. /error is excluded only here, so error dispatches need no
		// token but still face the referer check.
		registry.addInterceptor(authenticationInterceptor).addPathPatterns("/**").excludePathPatterns("/error");
		registry.addInterceptor(urlInterceptor).addPathPatterns("/**");
	}

}
