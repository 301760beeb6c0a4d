/*
 * Abstract base that implements none of the AccessTokenHandle methods itself. Concrete subclasses
 * supply them and must pass an AppTypeEnum up through the protected constructor.
 */
package com.syvador.dingtalk.contacts.token;

import com.syvador.dingtalk.common.enums.AppTypeEnum;

/**
 * Base of the token handles: each handle registers itself under its app type when it is built,
 * so AccessTokenStrategyFactory.getAppType finds it.
 */
public abstract class AccessToken implements AccessTokenHandle {

	protected AccessToken(AppTypeEnum appTypeEnum) {
		AccessTokenStrategyFactory.register(appTypeEnum, this);
	}
}
