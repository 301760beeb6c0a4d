/*
 * Fetches a corp access token for the custom-app type by passing the corp id and the suite's key,
 * secret and ticket to AuthApi.getCustomKeyAndCustomSecret, then copies the token and its expiry
 * into an AccessTokenBO.
 */
package com.syvador.dingtalk.contacts.token;

import com.dingtalk.api.response.OapiServiceGetCorpTokenResponse;
import com.taobao.api.ApiException;
import com.syvador.dingtalk.common.api.AuthApi;
import com.syvador.dingtalk.common.enums.AppTypeEnum;
import com.syvador.dingtalk.contacts.model.bo.AccessTokenBO;
import com.syvador.dingtalk.contacts.model.entity.Suite;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CustomAccessTokenHandle  extends AccessToken {
	private static final Logger log = LoggerFactory.getLogger(CustomAccessTokenHandle.class);
	
	public CustomAccessTokenHandle() {
		// Ties this handler to CUSTOM_APP through the parent constructor.
		super(AppTypeEnum.CUSTOM_APP);
	}

	@Override
	public AccessTokenBO getAccessToken(Suite suite, String corpId) throws ApiException {

		AccessTokenBO accessTokenBO  = new AccessTokenBO();
 		OapiServiceGetCorpTokenResponse corp = AuthApi.getCustomKeyAndCustomSecret(corpId,suite.getSuiteKey(), suite.getSuiteSecret(),suite.getSuiteTicket());
		// A failed response is logged with its error code and message and gives null rather than
		// an exception, so callers must check for null; an ApiException from the call itself still
		// propagates.
		if(!corp.isSuccess()){
			log.error("[企业定制应用-授权]获取accessToken失败,corpId:{},errcode:{},errmsg:{}",corpId,corp.getErrcode(),corp.getErrmsg());
			return null;
		}
		accessTokenBO.setAccessToken(corp.getAccessToken());
		accessTokenBO.setExpiresIn(corp.getExpiresIn());
		return accessTokenBO;
	}

}
