package com.syvador.corpCode.service;

import com.syvador.corpCode.model.param.CreateInstitutionParam;
import com.syvador.corpCode.model.param.DeleteInstitutionParam;
import com.syvador.corpCode.model.vo.AlipayLoginUserVO;

/**
 * Business operations on enterprise codes and standards. Its login hands the Alipay auth code to
 * CorpCodeService.login; the user id and user name it is given are not read.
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
     * @param standardId
     * @return
     */
    Boolean checkIsExistStandard(String standardId);


    /**
     * 登录
     * @param code
     * @param userId
     * @param userName
     * @return
     */
    AlipayLoginUserVO login(String code, String userId, String userName);


}
