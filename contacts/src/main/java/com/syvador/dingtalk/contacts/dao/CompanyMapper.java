/*
 * MyBatis mapper for Company that adds two lookups to the inherited generic CRUD: one by corp id
 * together with a status, and one by company id.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.Company;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface CompanyMapper extends Mapper<Company> {

    Company getCompanyByCorpId(@Param("corpId")String corpId, @Param("status")Integer status);

    Company getCompanyByCompanyId(@Param("companyId")Long companyId);


}
