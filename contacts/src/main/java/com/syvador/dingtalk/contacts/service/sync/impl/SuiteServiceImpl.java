/*
 * Suite lookups and updates over SuiteMapper. getSuite and modifySuite reject a null suite, or a
 * suite without an id, before reaching the mapper. suiteTicketCallback loads a suite by id, checks
 * that it exists, sets the new ticket and writes it back.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import com.syvador.common.exception.BusinessException;
import com.syvador.dingtalk.common.util.DingAssertUtils;
import com.syvador.dingtalk.contacts.dao.SuiteMapper;
import com.syvador.dingtalk.contacts.model.entity.Suite;
import com.syvador.dingtalk.contacts.service.sync.SuiteService;
import com.syvador.mybatis.base.BaseServiceImpl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 套件服务实现
 */
@Service
public class SuiteServiceImpl extends BaseServiceImpl<Suite> implements SuiteService {

    @Resource
    private SuiteMapper suitesMapper;

    @Override
    public Suite getSuiteById(Long suiteId) {
        return suitesMapper.getSuiteById(suiteId);
    }

    /**
     * A null suite or a suite without an id is rejected with BusinessException before the mapper
     * query runs; modifySuite applies the same check before updating.
     */
    @Override
    public Suite getSuite(Suite suite){
        if(null == suite){
            throw new BusinessException("suite查询条件不能为空");
        }else if(null == suite.getId()){
            throw new BusinessException("uite套间Id不能为空!");
        }
        return suitesMapper.getSuite(suite);
    }

    @Override
    public void modifySuite(Suite suite){
        if(null == suite){
            throw new BusinessException("suite查询条件不能为空");
        }else if(null == suite.getId()){
            throw new BusinessException("suite套间Id不能为空!");
        }
        suitesMapper.modifySuite(suite);
    }

    @Override
    public List<Suite> searchRefreshSuite(){
        return suitesMapper.searchRefreshSuite();
    }

    @Override
    public Suite getSuiteByKey(String suiteKey) {
        return suitesMapper.getSuiteByKey(suiteKey);
    }

    @Override
    public void suiteTicketCallback(Long suiteId, String suiteTicket) {
        Suite suite = this.getSuiteById(suiteId);
        // When no suite has this id, the assertion fails with a message naming the id, and the
        // ticket is never written.
        DingAssertUtils.notNull(suite, "无效的套件ID,请检查配置: "+ suiteId);
        suite.setSuiteTicket(suiteTicket);
        suitesMapper.updateByPrimaryKeySelective(suite);
    }
}
