/*
 * Generic tk.mybatis CRUD for AdvicePlan; non-null fields become select conditions.
 */
package com.syvador.work.persistence.mapper;

import com.syvador.work.model.entity.AdvicePlan;

import tk.mybatis.mapper.common.Mapper;

public interface AdvicePlanMapper extends Mapper<AdvicePlan> {
}
