package com.syvador.dingtalk.contacts.token;

import com.taobao.api.ApiException;
import com.syvador.dingtalk.contacts.model.bo.AccessTokenBO;
import com.syvador.dingtalk.contacts.model.entity.Suite;

public interface AccessTokenHandle {

	/**
	 * Implementations read the second argument as a corp id, not an app key.
	 */
	AccessTokenBO getAccessToken(Suite suite,String appKey) throws ApiException;

}
