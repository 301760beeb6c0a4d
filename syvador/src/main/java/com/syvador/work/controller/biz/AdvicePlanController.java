/*
 * Exposes advice-and-plan requests under /advice/plan. Each endpoint passes its input straight to
 * AdvicePlanService and wraps the service's return value in a success ServiceResult. Submission is
 * a JSON POST, while history and detail are GETs.
 */
package com.syvador.work.controller.biz;

import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.model.param.AdvicePlanParam;
import com.syvador.work.service.AdvicePlanService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @desc: 意见与方案
 */
@RestController
@RequestMapping("/advice/plan")
public class AdvicePlanController {

    @Resource
    private AdvicePlanService advicePlanService;

    @PostMapping("/submit")
    public ServiceResult<Object> submit(@RequestBody AdvicePlanParam param) {
        // The value returned by submit is sent back as its toString form, not as the object
        // itself.
        return ServiceResult.getSuccessResult(advicePlanService.submit(param).toString());
    }

    @GetMapping("/getHistory")
    public ServiceResult<Object> getHistory() {
        return ServiceResult.getSuccessResult(advicePlanService.getHistory());
    }

    @GetMapping("/getDetail")
    public ServiceResult<Object> getDetail(Long id) {
        return ServiceResult.getSuccessResult(advicePlanService.getDetail(id));
    }

}
