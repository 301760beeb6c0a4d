/*
 * Stores and reads advice plans, always through an entity prefilled with the session user's
 * company and user ids, so every insert and query is confined to that user.
 */
package com.syvador.work.service.impl;

import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.entity.AdvicePlan;
import com.syvador.work.model.param.AdvicePlanParam;
import com.syvador.work.persistence.mapper.AdvicePlanMapper;
import com.syvador.work.service.AdvicePlanService;
import com.syvador.work.util.SessionManager;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class AdvicePlanServiceImpl implements AdvicePlanService {

    @Resource
    private AdvicePlanMapper advicePlanMapper;

    @Override
    public Long submit(AdvicePlanParam param) {
        AdvicePlan advicePlan = ofSessionUser();
        // The copy runs after the prefill, and the param has no company or user fields, so the
        // owner ids survive it.
        BeanUtils.copyProperties(param, advicePlan);
        advicePlanMapper.insertSelective(advicePlan);
        // The insert writes the IDENTITY key back into the entity, so this returns the new row's
        // id.
        return advicePlan.getId();
    }

    @Override
    public List<AdvicePlan> getHistory() {
        return advicePlanMapper.select(ofSessionUser());
    }

    @Override
    public AdvicePlan getDetail(Long id) {
        AdvicePlan advicePlan = ofSessionUser();
        advicePlan.setId(id);
        // An id owned by another user matches no row, so the result is null rather than that
        // user's record.
        return advicePlanMapper.selectOne(advicePlan);
    }

    /**
     * 当前登录用户的记录条件
     */
    private AdvicePlan ofSessionUser() {
        SessionUser sessionUser = SessionManager.getSessionUser();
        AdvicePlan advicePlan = new AdvicePlan();
        advicePlan.setCompanyId(sessionUser.getCompanyId());
        advicePlan.setUserId(sessionUser.getUserId());
        return advicePlan;
    }
}
