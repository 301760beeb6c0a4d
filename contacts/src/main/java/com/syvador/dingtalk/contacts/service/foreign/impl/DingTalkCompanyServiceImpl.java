/*
 * Answers company lookups by handing each call to CompanyMapper; both corp-id lookups share one
 * mapper query and differ only in the status passed.
 */
package com.syvador.dingtalk.contacts.service.foreign.impl;

import com.syvador.dingtalk.contacts.dao.CompanyMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkCompanyService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DingTalkCompanyServiceImpl implements DingTalkCompanyService {

    @Resource
    private CompanyMapper companyMapper;

    @Override
    public Company getAuthCompanyByCorpId(String corpId) {
        // Pins the status filter to AuthorizedStatusEnum.NORMAL, whereas
        // getCompanyByCorpIdAndStatus leaves it to the caller.
        return companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.NORMAL.getStatusCode());
    }

    @Override
    public Company getCompanyByCorpIdAndStatus(String corpId, Integer status) {
        return companyMapper.getCompanyByCorpId(corpId, status);
    }

    @Override
    public Company getAuthCompanyByCompanyId(Long companyId) {
        return companyMapper.getCompanyByCompanyId(companyId);
    }

}
