/*
 * Submit, list and read advice plans; AdvicePlanServiceImpl scopes all three to the session user.
 */
package com.syvador.work.service;

import com.syvador.work.model.entity.AdvicePlan;
import com.syvador.work.model.param.AdvicePlanParam;

import java.util.List;

public interface AdvicePlanService {

    /**
     * @return 新记录 id
     */
    Long submit(AdvicePlanParam param);

    List<AdvicePlan> getHistory();

    AdvicePlan getDetail(Long id);
}
