/*
 * Two enterprise endpoints that pass their input straight to AlipayEnterpriseCodeApiService and
 * wrap its return value in a success ServiceResult; a failure reaches the client only as an
 * exception thrown by the service.
 */
package com.syvador.corpCode.controller;

import com.syvador.corpCode.api.AlipayEnterpriseCodeApiService;
import com.syvador.corpCode.model.param.CreateEcEnterpriseParam;
import com.syvador.work.config.annotation.NotNeedLoginToken;
import com.syvador.work.model.common.ServiceResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 企业的创建与查询
 **/
@RestController
@RequestMapping("/enterprise")
public class AlipayEnterpriseController {

    @Autowired
    private AlipayEnterpriseCodeApiService alipayEnterpriseCodeApiService;

    /**
     * The JSON request body is bound to CreateEcEnterpriseParam.
     */
    @PostMapping("create")
    public ServiceResult create(@RequestBody CreateEcEnterpriseParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.create(input));
    }

    /**
     * enterpriseId has no annotation, so Spring binds it from the request parameter of that name
     * and passes null when it is absent.
     */
    @GetMapping("getEnterpriseId")
    @NotNeedLoginToken
    public ServiceResult getEnterpriseId(String enterpriseId){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.getEnterpriseInfo(enterpriseId));
    }
}
