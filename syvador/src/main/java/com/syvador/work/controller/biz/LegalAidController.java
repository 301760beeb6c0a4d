/*
 * Accepts legal-aid applications at POST /legal/aid/apply and hands the JSON body to
 * LegalAidService.apply.
 */
package com.syvador.work.controller.biz;

import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.model.param.LegalAidParam;
import com.syvador.work.service.LegalAidService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/legal/aid")
public class LegalAidController {

    @Resource
    private LegalAidService legalAidService;

    @PostMapping("/apply")
    public ServiceResult<Object> apply(@RequestBody LegalAidParam param) {
        legalAidService.apply(param);
        // The reply carries no data. It is reached only when apply returns without throwing, so an
        // exception from apply skips this success reply.
        return ServiceResult.getSuccessResult();
    }

}
