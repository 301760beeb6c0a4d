/*
 * Starts a company data sync through UserService from GET /dataInit/synCompany. It uses the common
 * response ServiceResult, not the work model one used by the other controllers.
 */
package com.syvador.work.controller.common;

import com.syvador.common.response.ServiceResult;
import com.syvador.work.service.UserService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dataInit")
public class DataInitController {

    private static final Logger log = LoggerFactory.getLogger(DataInitController.class);

    @Resource
    private UserService userService;

    @GetMapping("/synCompany")
    public ServiceResult<Object> synCompany() {
        userService.synCompany();
        // The reply text tells the caller the sync is under way and to check the head count later;
        // it carries no sync result.
        return ServiceResult.success("数据同步中请稍后查看人数");
    }

}
