/*
 * MyBatis mapper for OpenSyncBizData rows: the tk.mybatis Mapper supplies generic CRUD, and the
 * declared methods add named queries and updates used by the push service.
 */
package com.syvador.dingtalk.dps.dao;

import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface OpenSyncBizDataMapper extends Mapper<OpenSyncBizData> {

    /**
     * The push service passes its retry count, 5, as the status argument.
     */
    List<OpenSyncBizData> findUntreatedOpenSyncBizData(@Param("subscribeId") String subscribeId,@Param("status") Integer status);

    void updateOpenSyncBizData(String subscribeId);

    OpenSyncBizData getCompanySuiteAuthOpenSyncBizData(String subscribeId);

    int updateOpenSyncBizDataStatusById(@Param("id") Long id, @Param("status") Integer status);

    void deleteByUkSubscribeCorpBiz(@Param("bizData") OpenSyncBizData bizData);

    void insertBizData(@Param("openSyncBizDatas") List<OpenSyncBizData> openSyncBizDatas);

    void deleteById(@Param("id") Long id);
}
