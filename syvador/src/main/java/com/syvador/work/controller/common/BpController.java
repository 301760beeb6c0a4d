/*
 * Turns client uploads under /bp into a BpEvent published through LocalEventPublisher instead of
 * calling BpService. BpService is used only to build the data map returned by getDataMap.
 */
package com.syvador.work.controller.common;

import com.syvador.work.listener.BpEvent;
import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.model.param.BpParam;
import com.syvador.work.service.BpService;
import com.syvador.work.util.SessionManager;
import com.syvador.work.util.event.local.LocalEventPublisher;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bp")
public class BpController {

    private static final Logger log = LoggerFactory.getLogger(BpController.class);

    @Resource
    private BpService bpService;

    @PostMapping("/upload")
    public ServiceResult<Object> upload(@RequestBody BpParam param) {
        SessionUser sessionUser = SessionManager.getSessionUser();
        BpEvent bpEvent = new BpEvent();
        // Properties with matching names are copied from the request first, so the two setters
        // below replace any company or creator id the client sent with the session's values.
        BeanUtils.copyProperties(param, bpEvent);
        bpEvent.setCompanyId(sessionUser.getCompanyId());
        bpEvent.setCreateUserId(sessionUser.getUserId());
        LocalEventPublisher.publish(bpEvent);
        // Success is returned as soon as publish returns; this method does not see how the event
        // is handled.
        return ServiceResult.getSuccessResult();
    }
    @PostMapping("/getDataMap")
    public ServiceResult<Object> getDataMap(@RequestBody BpParam param) {
        return ServiceResult.getSuccessResult(bpService.getDataMap(param));
    }
}
