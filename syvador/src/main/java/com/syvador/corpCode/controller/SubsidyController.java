/*
 * Serves /subsidy endpoints that pass requests to SubsidyService to add, list, delete and refresh
 * subsidies, plus two diagnostic GETs. Only addSubsidy validates its body, through @Validated on
 * SubsidyParam. testTime works on a Redis list directly through the injected template rather than
 * through the service.
 */
package com.syvador.corpCode.controller;

import com.syvador.corpCode.model.param.subsidy.SubsidyParam;
import com.syvador.corpCode.service.SubsidyService;
import com.syvador.mybatis.page.PageVO;
import com.syvador.work.config.annotation.NotNeedLoginToken;
import com.syvador.work.config.annotation.PassToken;
import com.syvador.work.model.common.ServiceResult;

import java.math.BigDecimal;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 结构补贴控制
 **/
@RestController
@RequestMapping("/subsidy")
public class SubsidyController {
    /**
     * Typed with String keys and BigDecimal values. In this class it is used only by testTime.
     */
    @Resource
    private RedisTemplate<String, BigDecimal> redisTemplate;
    @Resource
    private SubsidyService subsidyService;

    @GetMapping("test")
    @PassToken
    @NotNeedLoginToken
    public ServiceResult test() {
        return ServiceResult.getSuccessResult("成功");
    }

    @PostMapping("addSubsidy")
    public ServiceResult addSubsidy(@RequestBody @Validated SubsidyParam input) {
        subsidyService.addSubsidy(input);
        return ServiceResult.getSuccessResult();
    }

    @PostMapping("getSubsidyList")
    @PassToken
    @NotNeedLoginToken
    public ServiceResult getSubsidyList(@RequestBody PageVO page) {
        return ServiceResult.getSuccessResult(subsidyService.getSubsidyList(page));
    }

    @GetMapping("updateCanGetMoneySubsidy")
    public ServiceResult updateCanGetMoneySubsidy() {
        subsidyService.updateCanGetMoneySubsidy();
        return ServiceResult.getSuccessResult();
    }

    @GetMapping("testTime")
    @PassToken
    @NotNeedLoginToken
    public ServiceResult testTime() {
        Long startTi = System.currentTimeMillis();
        // leftPop removes and returns the head element of list testhb2. It returns null when the
        // list is empty or missing. The elapsed time covers only this one call.
        Object testhb = redisTemplate.opsForList().leftPop("testhb2");
        Long endTi = System.currentTimeMillis();

        System.out.println("======耗时=========:"+(endTi - startTi));
        System.out.println("取出的值"+testhb);
        // The size is read after the pop, so it counts only the remaining elements. Output goes to
        // standard output rather than to a logger.
        Long testhb1 = redisTemplate.opsForList().size("testhb2");
        System.out.println("剩余数量："+testhb1);
        return ServiceResult.getSuccessResult();
    }

    @GetMapping("deleteSubsidy")
    public ServiceResult deleteSubsidy(String id){
        subsidyService.deleteSubsidy(id);
        return ServiceResult.getSuccessResult();
    }
}
