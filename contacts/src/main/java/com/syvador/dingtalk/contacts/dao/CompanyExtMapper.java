/*
 * MyBatis mapper for CompanyExt that has only the generic CRUD inherited from Mapper.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.CompanyExt;

import tk.mybatis.mapper.common.Mapper;

public interface CompanyExtMapper extends Mapper<CompanyExt> {

}
