/*
 * Generic tk.mybatis CRUD for LegalAid, which LegalAidServiceImpl uses to insert.
 */
package com.syvador.work.persistence.mapper;

import com.syvador.work.model.entity.LegalAid;

import tk.mybatis.mapper.common.Mapper;

public interface LegalAidMapper extends Mapper<LegalAid> {
}
