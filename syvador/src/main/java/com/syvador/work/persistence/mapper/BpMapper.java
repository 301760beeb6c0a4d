/*
 * Generic tk.mybatis CRUD for Bp, used to insert events and to count them.
 */
package com.syvador.work.persistence.mapper;

import com.syvador.work.model.entity.Bp;

import tk.mybatis.mapper.common.Mapper;

public interface BpMapper extends Mapper<Bp> {
}
