/*
 * Exposes endpoints under /corpCode/biz that pass the request body or query values straight to one
 * of two services and wrap the outcome in a ServiceResult. Institution creation and deletion,
 * login and the standard refresh go through CorpCodeBizService. The scope, employee, enterprise
 * and quota calls go through AlipayEnterpriseCodeApiService, and its return value becomes the
 * payload of the result. No endpoint validates or transforms input itself, so any checking happens
 * inside those services. Apart from the two injected services, the controller keeps no state.
 */
package com.syvador.corpCode.controller;

import com.syvador.corpCode.api.AlipayEnterpriseCodeApiService;
import com.syvador.corpCode.model.param.AddEmployeeParam;
import com.syvador.corpCode.model.param.CreateInstitutionParam;
import com.syvador.corpCode.model.param.DeleteInstitutionParam;
import com.syvador.corpCode.model.param.InstitutionScopeParam;
import com.syvador.corpCode.model.param.QueryEmployeeInfoParam;
import com.syvador.corpCode.model.param.QueryEmployeeInviteParam;
import com.syvador.corpCode.model.param.QuotaCreateParam;
import com.syvador.corpCode.model.param.QuotaModifyParam;
import com.syvador.corpCode.model.param.UpdateEnterpriseParam;
import com.syvador.corpCode.service.CorpCodeBizService;
import com.syvador.work.config.annotation.NotNeedLoginToken;
import com.syvador.work.config.annotation.PassToken;
import com.syvador.work.model.common.ServiceResult;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/corpCode/biz")
public class CorpCodeBizController {
    /**
     * Handles the local operations: institutions, login and the standard refresh.
     */
    @Resource
    private CorpCodeBizService corpCodeBizService;

    /**
     * Handles the operations that return a value, which each endpoint passes back unchanged as the
     * payload.
     */
    @Resource
    private AlipayEnterpriseCodeApiService alipayEnterpriseCodeApiService;

    @PostMapping("createInstitution")
    @NotNeedLoginToken
    public ServiceResult createInstitution(@RequestBody CreateInstitutionParam input){
        // Any value the service returns is discarded. A success result is returned whenever the
        // call finishes without throwing.
        corpCodeBizService.addInstitution(input);
        return ServiceResult.getSuccessResult();
    }

    @PostMapping("deleteInstitution")
    @NotNeedLoginToken
    public ServiceResult deleteInstitution(@RequestBody DeleteInstitutionParam input){
        // Like createInstitution, this returns a bare success once the service call completes.
        corpCodeBizService.deleteInstitution(input);
        return ServiceResult.getSuccessResult();
    }

    @PostMapping("scopeModify")
    @NotNeedLoginToken
    public ServiceResult scopeModify(@RequestBody InstitutionScopeParam input){
        // Whatever institutionScopeModify returns becomes the payload of the success result, with
        // no check here.
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.institutionScopeModify(input));
    }

    @PostMapping("queryEmployeeInvite")
    @NotNeedLoginToken
    public ServiceResult queryEmployeeInvite(@RequestBody QueryEmployeeInviteParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.queryEmployeeInvite(input));
    }

    @PostMapping("updateEnterprise")
    @NotNeedLoginToken
    public ServiceResult updateEnterprise(@RequestBody UpdateEnterpriseParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.updateEnterprise(input));
    }

    /**
     * The endpoint is named createUser, but it maps to addEmployee on the API service.
     */
    @PostMapping("createUser")
    @NotNeedLoginToken
    public ServiceResult createUser(@RequestBody AddEmployeeParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.addEmployee(input));
    }


    @PostMapping("queryUser")
    @NotNeedLoginToken
    public ServiceResult queryUser(@RequestBody QueryEmployeeInfoParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.queryEmployeeInfo(input));
    }


    /**
     * code, userId and userName are bound from the query string by name. A missing one arrives as
     * null and is passed on unchanged. This is the only endpoint in the class that carries neither
     * NotNeedLoginToken nor PassToken.
     */
    @GetMapping("login")
    public ServiceResult login(String code,String userId,String userName){
        return ServiceResult.getSuccessResult(corpCodeBizService.login(code,userId,userName));
    }

    /**
     * A GET with no arguments that asks the service to refresh its standard data. It carries both
     * PassToken and NotNeedLoginToken.
     */
    @GetMapping("updateStandardRedis")
    @PassToken
    @NotNeedLoginToken
    public ServiceResult updateStandardRedis(){
        corpCodeBizService.updateStandardRedis();
        return ServiceResult.getSuccessResult();
    }

    /**
     * Quota creation and modification follow the same pattern: the body is forwarded and the
     * service reply is returned as the payload.
     */
    @PostMapping("quotaCreate")
    @NotNeedLoginToken
    public ServiceResult quotaCreate(@RequestBody QuotaCreateParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.quotaCreate(input));
    }

    @PostMapping("quotaModify")
    @NotNeedLoginToken
    public ServiceResult quotaModify(@RequestBody QuotaModifyParam input){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.quotaModify(input));
    }

    /**
     * Deletion is reached by GET, with enterpriseId taken from the query string. If the parameter
     * is absent, null is passed to the service.
     */
    @GetMapping("enterpriseDelete")
    @NotNeedLoginToken
    public ServiceResult enterpriseDelete(String enterpriseId){
        return ServiceResult.getSuccessResult(alipayEnterpriseCodeApiService.enterpriseDelete(enterpriseId));
    }
}
