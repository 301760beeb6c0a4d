/*
 * Maps the per-company sync bookkeeping row. Its primary key is the company id, and it keeps a
 * status, a count, when the last sync started and ended, and row timestamps.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 通讯录同步记录，每个企业一行
 */
@Table(name = "dd_sync_record")
public @Data class SyncRecord {
	/**
	 * The company id.
	 */
	@Id
	private Long id;

	/* 同步状态，见SyncStatusEnum */
	private Integer status;

	@Column(name = "sync_count")
	private Integer syncCount;

	@Column(name = "sync_start_time")
	private Date syncStartTime;

	@Column(name = "sync_end_time")
	private Date syncEndTime;

	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_time")
	private Date updateTime;
}
