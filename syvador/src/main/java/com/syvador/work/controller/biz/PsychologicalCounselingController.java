/*
 * Routes psychological-counseling requests under /psychological/counseling to
 * PsychologicalCounselingService. The endpoints save a submitted form, list records and fetch one
 * record by id, and each wraps the result in a success ServiceResult.
 */
package com.syvador.work.controller.biz;

import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.model.param.PsychologicalCounselingParam;
import com.syvador.work.service.PsychologicalCounselingService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @desc: 心理咨询
 */
@RestController
@RequestMapping("/psychological/counseling")
public class PsychologicalCounselingController {

    @Resource
    private PsychologicalCounselingService psychologicalCounselingService;

    @PostMapping("/submit")
    public ServiceResult<Object> submit(@RequestBody PsychologicalCounselingParam param) {
        return ServiceResult.getSuccessResult(psychologicalCounselingService.save(param));
    }

    @GetMapping("/getRecord")
    public ServiceResult<Object> getHistory() {
        return ServiceResult.getSuccessResult(psychologicalCounselingService.getRecord());
    }

    @GetMapping("/getDetail")
    public ServiceResult<Object> getDetail(Long id) {
        return ServiceResult.getSuccessResult(psychologicalCounselingService.getDetail(id));
    }

}
