/*
 * Saves a counseling request, then lists the records or reads one by id.
 */
package com.syvador.work.service;

import com.syvador.work.model.entity.PsychologicalCounseling;
import com.syvador.work.model.param.PsychologicalCounselingParam;

import java.util.List;

public interface PsychologicalCounselingService {

    /**
     * @return 新记录 id
     */
    Long save(PsychologicalCounselingParam param);

    List<PsychologicalCounseling> getRecord();

    PsychologicalCounseling getDetail(Long id);
}
