/*
 * MyBatis mapper for OpenSyncBizDataMedium rows, with generic CRUD from tk.mybatis plus named
 * queries and updates like the OpenSyncBizData mapper.
 */
package com.syvador.dingtalk.dps.dao;

import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizDataMedium;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface OpenSyncBizDataMediumMapper extends Mapper<OpenSyncBizDataMedium> {

    List<OpenSyncBizDataMedium> findUntreatedOpenSyncBizDataMedium(@Param("subscribeId") String subscribeId, @Param("status") Integer status);

    /**
     * Called once per processed row with the status chosen by the push service; returns the
     * affected row count.
     */
    int updateOpenSyncBizDataStatusById(@Param("id") Long id, @Param("status") Integer status);

    void deleteByUkSubscribeCorpBiz(@Param("bizData") OpenSyncBizDataMedium bizData);

    void insertBizData(@Param("openSyncBizDataMedias") List<OpenSyncBizDataMedium> openSyncBizDataMedias);

    void deleteById(@Param("id") Long id);
}
