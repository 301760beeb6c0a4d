/*
 * Generic tk.mybatis CRUD for PsychologicalCounseling rows, with select conditions taken from
 * non-null fields.
 */
package com.syvador.work.persistence.mapper;

import com.syvador.work.model.entity.PsychologicalCounseling;

import tk.mybatis.mapper.common.Mapper;

public interface PsychologicalCounselingMapper extends Mapper<PsychologicalCounseling> {
}
