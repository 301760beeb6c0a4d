/*
 * Gives generic single-table CRUD access to StandardInfo rows through the tk.mybatis Mapper,
 * adding no custom queries.
 */
package com.syvador.corpCode.persistence.mapper;

import com.syvador.corpCode.model.entity.StandardInfo;

import tk.mybatis.mapper.common.Mapper;

public interface StandardInfoMapper extends Mapper<StandardInfo> {
}
