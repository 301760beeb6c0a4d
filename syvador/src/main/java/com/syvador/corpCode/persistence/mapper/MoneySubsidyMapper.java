/*
 * Gives generic single-table CRUD access to MoneySubsidy rows through the tk.mybatis Mapper,
 * adding no custom queries.
 */
package com.syvador.corpCode.persistence.mapper;

import com.syvador.corpCode.model.entity.MoneySubsidy;

import tk.mybatis.mapper.common.Mapper;

public interface MoneySubsidyMapper extends Mapper<MoneySubsidy> {
}
