/*
 * Saves a legal aid request built from the request body and the session user's identity.
 */
package com.syvador.work.service.impl;

import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.entity.LegalAid;
import com.syvador.work.model.param.LegalAidParam;
import com.syvador.work.persistence.mapper.LegalAidMapper;
import com.syvador.work.service.LegalAidService;
import com.syvador.work.util.SessionManager;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class LegalAidServiceImpl implements LegalAidService {

    @Resource
    private LegalAidMapper legalAidMapper;

    @Override
    public void apply(LegalAidParam param) {
        SessionUser sessionUser = SessionManager.getSessionUser();
        LegalAid legalAid = new LegalAid();
        BeanUtils.copyProperties(param, legalAid);
        // These are set after the copy, so the owner always comes from the session; createTime
        // stays null and insertSelective omits it.
        legalAid.setCompanyId(sessionUser.getCompanyId());
        legalAid.setUserId(sessionUser.getUserId());
        // The insert fills in the generated id, but the method does not return it.
        legalAidMapper.insertSelective(legalAid);
    }
}
