/*
 * Gives generic single-table CRUD access to RefundRecord rows through the tk.mybatis Mapper,
 * adding no custom queries.
 */
package com.syvador.corpCode.persistence.mapper;

import com.syvador.corpCode.model.entity.RefundRecord;

import tk.mybatis.mapper.common.Mapper;

public interface RefundRecordMapper extends Mapper<RefundRecord> {
}
