/*
 * Lets a session user claim each gift type once, provided one of their DingTalk departments is in
 * the configured list; claims are rows in work_gift_pack, looked up by company, user and type.
 */
package com.syvador.work.service.impl;

import com.syvador.common.exception.BusinessException;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkDepartmentService;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.entity.GiftPack;
import com.syvador.work.model.param.GiftPackGetParam;
import com.syvador.work.persistence.mapper.GiftPackMapper;
import com.syvador.work.util.SessionManager;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class GiftPackServiceImpl implements GiftPackService {

    /**
     * 可领取礼包的钉钉部门 id
     */
    @Value("${work.gift-pack.dept-ids}")
    private List<Long> whiteDeptIds;

    @Resource
    private GiftPackMapper giftPackMapper;
    @Resource
    private DingTalkDepartmentService dingTalkDepartmentService;

    @Override
    public Boolean get(GiftPackGetParam param) {
        SessionUser sessionUser = SessionManager.getSessionUser();
        // Eligibility is checked first, so an ineligible user gets the department error even for a
        // type already claimed.
        if (!isInWhiteDept(sessionUser.getCompanyId(), sessionUser.getUserId())) {
            throw new BusinessException("您所在的部门不能领取礼包");
        }
        GiftPack giftPack = new GiftPack();
        giftPack.setCompanyId(sessionUser.getCompanyId());
        giftPack.setUserId(sessionUser.getUserId());
        giftPack.setGiftType(param.getGiftType());
        // Counts existing rows with the same company, user and type; any match rejects the claim
        // before the insert.
        if (giftPackMapper.selectCount(giftPack) > 0) {
            throw new BusinessException("您已领取过该礼包");
        }
        giftPackMapper.insertSelective(giftPack);
        return true;
    }

    @Override
    public Boolean isInWhiteDept(Long companyId, Long userId) {
        List<Long> deptIds = dingTalkDepartmentService.findUserDepartmentIdList(companyId, userId);
        // No departments, or no overlap with the configured list, gives false.
        return deptIds.stream().anyMatch(whiteDeptIds::contains);
    }

    @Override
    public List<Integer> hasGiftInfo() {
        SessionUser sessionUser = SessionManager.getSessionUser();
        GiftPack giftPack = new GiftPack();
        giftPack.setCompanyId(sessionUser.getCompanyId());
        giftPack.setUserId(sessionUser.getUserId());
        // Types are listed in the order the rows come back, one entry per claim.
        return giftPackMapper.select(giftPack).stream().map(GiftPack::getGiftType).collect(Collectors.toList());
    }
}
