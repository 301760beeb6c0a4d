/*
 * Declares the gift-pack operations: claiming a pack for the current user, checking whether a
 * user's department may claim, and listing claimed pack types.
 */
package com.syvador.work.service.impl;

import com.syvador.work.model.param.GiftPackGetParam;

import java.util.List;

public interface GiftPackService {

    /**
     * 当前用户领取礼包；不在可领取部门或已领过该礼包时拒绝
     */
    Boolean get(GiftPackGetParam param);

    /**
     * 用户是否在可领取礼包的部门中
     */
    Boolean isInWhiteDept(Long companyId, Long userId);

    /**
     * 当前用户已领取的礼包类型
     */
    List<Integer> hasGiftInfo();
}
