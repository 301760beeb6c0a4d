/*
 * Declares Company lookups by corp id, optionally filtered by a caller-given authorization status,
 * and by company id.
 */
package com.syvador.dingtalk.contacts.service.foreign;

import com.syvador.dingtalk.contacts.model.entity.Company;

public interface DingTalkCompanyService {

    Company getAuthCompanyByCorpId(String corpId);

    /**
     * @param corpId
     * @param status 授权状态
     * @return Company
     */
    Company getCompanyByCorpIdAndStatus(String corpId, Integer status);

    Company getAuthCompanyByCompanyId(Long id);
}
