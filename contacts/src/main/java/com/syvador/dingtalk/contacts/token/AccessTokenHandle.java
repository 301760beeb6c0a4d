/*
 * Defines one lookup that returns an access token object for a suite and corp ID.
 */
package com.syvador.dingtalk.contacts.token;

import com.taobao.api.ApiException;
import com.syvador.dingtalk.contacts.model.bo.AccessTokenBO;
import com.syvador.dingtalk.contacts.model.entity.Suite;

public interface AccessTokenHandle {

	AccessTokenBO getAccessToken(Suite suite,String corpId) throws ApiException;

}
