/*
 * Gives generic single-table CRUD access to InstitutionInfo rows through the tk.mybatis Mapper,
 * adding no custom queries.
 */
package com.syvador.corpCode.persistence.mapper;

import com.syvador.corpCode.model.entity.InstitutionInfo;

import tk.mybatis.mapper.common.Mapper;

public interface InstitutionInfoMapper extends Mapper<InstitutionInfo> {
}
