/*
 * MyBatis mapper for Suite. It reads a suite by id, by key or by a Suite probe, updates a suite
 * from a Suite object, and lists suites for refresh without any filter argument.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.Suite;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface SuiteMapper extends Mapper<Suite> {

    Suite getSuiteById(Long suiteId);

    Suite getSuite(Suite suite);

    void modifySuite(Suite suite);

    List<Suite> searchRefreshSuite();

    Suite getSuiteByKey(@Param("suiteKey") String suiteKey);
}
