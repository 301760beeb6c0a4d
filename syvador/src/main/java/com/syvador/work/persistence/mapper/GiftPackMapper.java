/*
 * Generic tk.mybatis CRUD for GiftPack, used for claim counts and lookups.
 */
package com.syvador.work.persistence.mapper;

import com.syvador.work.model.entity.GiftPack;

import tk.mybatis.mapper.common.Mapper;

public interface GiftPackMapper extends Mapper<GiftPack> {
}
