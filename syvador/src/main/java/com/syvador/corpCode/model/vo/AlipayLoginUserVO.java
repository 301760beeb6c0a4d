/*
 * Alipay user id, display name and avatar of the logged-in user.
 */
package com.syvador.corpCode.model.vo;

import lombok.Data;

/**
 * 支付宝登录用户
 */
@Data
public class AlipayLoginUserVO {

    private String userId;

    private String userName;

    private String avatar;
}
