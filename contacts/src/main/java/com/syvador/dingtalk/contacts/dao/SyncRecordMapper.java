/*
 * MyBatis mapper for SyncRecord that uses only the inherited generic CRUD.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.SyncRecord;

import tk.mybatis.mapper.common.Mapper;

public interface SyncRecordMapper extends Mapper<SyncRecord> {


}
