/*
 * Handles gift-pack requests under /choose/gift/pack by delegating to GiftPackService. It covers
 * claiming a pack, checking whether the current user may claim one, and returning claim
 * information. Only the eligibility check reads the session here; the other two endpoints pass no
 * user to the service.
 */
package com.syvador.work.controller.biz;

import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.param.GiftPackGetParam;
import com.syvador.work.service.impl.GiftPackService;
import com.syvador.work.util.SessionManager;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/choose/gift/pack")
public class ChooseGiftPackController {

    @Resource
    private GiftPackService giftPackService;

    @PostMapping("/get")
    public ServiceResult<Boolean> get(@RequestBody GiftPackGetParam param) {
        return ServiceResult.getSuccessResult(giftPackService.get(param));
    }

    @GetMapping("/canGetGift")
    public ServiceResult<Boolean> canGetGift() {
        // Eligibility is decided from the session's company id and user id together, through
        // isInWhiteDept.
        SessionUser sessionUser = SessionManager.getSessionUser();
        return ServiceResult.getSuccessResult(giftPackService.isInWhiteDept(sessionUser.getCompanyId(), sessionUser.getUserId()));
    }

    /**
     * 是否领过礼包
     */
    @GetMapping("/hasGiftInfo")
    public ServiceResult<List<Integer>> hasGiftInfo() {
        return ServiceResult.getSuccessResult(giftPackService.hasGiftInfo());
    }
}
