/*
 * Stores and reads counseling records for the logged-in user. Every method starts from
 * ofSessionUser, which puts the current request's company and user id on a new entity. save fills
 * the rest of that entity from the param and inserts it. getRecord uses the entity as the
 * condition for the user's list, and getDetail adds an id to it. All three need a request thread
 * on which SessionManager already holds the user.
 */
package com.syvador.work.service.impl;

import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.entity.PsychologicalCounseling;
import com.syvador.work.model.param.PsychologicalCounselingParam;
import com.syvador.work.persistence.mapper.PsychologicalCounselingMapper;
import com.syvador.work.service.PsychologicalCounselingService;
import com.syvador.work.util.SessionManager;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class PsychologicalCounselingServiceImpl implements PsychologicalCounselingService {

    @Resource
    private PsychologicalCounselingMapper psychologicalCounselingMapper;

    @Override
    public Long save(PsychologicalCounselingParam param) {
        // The session ids are set before copyProperties runs, and it copies every same-named
        // property of param onto the entity, so this order decides which value is kept.
        PsychologicalCounseling counseling = ofSessionUser();
        BeanUtils.copyProperties(param, counseling);
        psychologicalCounselingMapper.insertSelective(counseling);
        // The id is read back from the entity that insertSelective was given.
        return counseling.getId();
    }

    @Override
    public List<PsychologicalCounseling> getRecord() {
        return psychologicalCounselingMapper.select(ofSessionUser());
    }

    @Override
    public PsychologicalCounseling getDetail(Long id) {
        PsychologicalCounseling counseling = ofSessionUser();
        counseling.setId(id);
        // Company and user id stay in the condition next to the id, so an id alone does not select
        // another user's record.
        return psychologicalCounselingMapper.selectOne(counseling);
    }

    /**
     * 当前登录用户的记录条件
     */
    private PsychologicalCounseling ofSessionUser() {
        SessionUser sessionUser = SessionManager.getSessionUser();
        PsychologicalCounseling counseling = new PsychologicalCounseling();
        counseling.setCompanyId(sessionUser.getCompanyId());
        counseling.setUserId(sessionUser.getUserId());
        return counseling;
    }
}
