/*
 * Gets an access token for the internal-app type from AuthApi.getCorpToken using only the suite's
 * key and secret, then wraps the token and its expiry in an AccessTokenBO.
 */
package com.syvador.dingtalk.contacts.token;

import com.dingtalk.api.response.OapiGettokenResponse;
import com.taobao.api.ApiException;
import com.syvador.dingtalk.common.api.AuthApi;
import com.syvador.dingtalk.common.enums.AppTypeEnum;
import com.syvador.dingtalk.contacts.model.bo.AccessTokenBO;
import com.syvador.dingtalk.contacts.model.entity.Suite;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 内部应用-授权
 */
@Component
public class InternalAccessTokenHandle extends AccessToken {
	private static final Logger log = LoggerFactory.getLogger(InternalAccessTokenHandle.class);
	
	public InternalAccessTokenHandle() {
		// Ties this handler to INTERNAL_APP through the parent constructor.
		super(AppTypeEnum.INTERNAL_APP);
	}

	@Override
	public AccessTokenBO getAccessToken(Suite suite, String corpId) throws ApiException {
		AccessTokenBO accessTokenBO  = new AccessTokenBO();
		// Unlike the other handlers, no corp id or suite ticket is sent; corpId appears only in
		// the error log below.
		OapiGettokenResponse corpToken = AuthApi.getCorpToken(suite.getSuiteKey(), suite.getSuiteSecret());
		// On failure the error code and message are logged and null is returned, so callers must
		// handle null; an ApiException from the request propagates.
		if(!corpToken.isSuccess()){
			log.error("[企业内部应用-授权]获取accessToken失败,corpId:{},errcode:{},errmsg:{}",corpId,corpToken.getErrcode(),corpToken.getErrmsg());
			return null;
		}
		accessTokenBO.setAccessToken(corpToken.getAccessToken());
		accessTokenBO.setExpiresIn(corpToken.getExpiresIn());
		return accessTokenBO;
	}
	
}
