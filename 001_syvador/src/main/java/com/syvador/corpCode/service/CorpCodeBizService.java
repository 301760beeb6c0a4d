package com.syvador.corpCode.service;

import com.syvador.corpCode.model.param.CreateInstitutionParam;
import com.syvador.corpCode.model.param.DeleteInstitutionParam;
import com.syvador.corpCode.model.vo.AlipayLoginUserVO;

/**
 * Business operations on enterprise codes and standards. Its login takes an access token, user id
 * and app id, whereas CorpCodeService.login takes an auth code.
 */
public interface CorpCodeBizService {

    /**
     *
     * 发放企业码初始化服务
     * @param createInstitutionParam
     */
    void addInstitution(CreateInstitutionParam createInstitutionParam);

    /**
     * 删除企业码项目
     * @param deleteInstitutionParam
     */
    void deleteInstitution(DeleteInstitutionParam deleteInstitutionParam);

    /**
     * 更新企业码标准
     */
    void updateStandardRedis();

    /**
     * 标准名称是否存在
     * @param standardName
     * @return
     */
    Boolean checkIsExistStandard(String standardName);


    /**
     * 登录
     * @param alipayAccessToken
     * @param alipayUserId
     * @param alipayAppId
     * @return
     */
    AlipayLoginUserVO login(String alipayAccessToken, String alipayUserId, String alipayAppId);


}
