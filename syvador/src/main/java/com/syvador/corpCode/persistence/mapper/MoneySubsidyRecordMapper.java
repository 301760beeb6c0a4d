/*
 * Gives generic single-table CRUD access to MoneySubsidyRecord rows through the tk.mybatis Mapper,
 * adding no custom queries of its own.
 */
package com.syvador.corpCode.persistence.mapper;

import com.syvador.corpCode.model.entity.MoneySubsidyRecord;

import tk.mybatis.mapper.common.Mapper;

public interface MoneySubsidyRecordMapper extends Mapper<MoneySubsidyRecord> {
}
