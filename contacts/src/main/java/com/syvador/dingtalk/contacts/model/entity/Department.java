/*
 * Maps a department to a dd_department row under one company. It records the DingTalk id and
 * DingTalk parent id beside the local key, plus name, managers, a source tag, status and
 * timestamps.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 部门
 */
@Table(name = "dd_department")
public @Data class Department {
	/**
	 * Local id from IDGenerator; the DingTalk department id is kept in deptId.
	 */
	@Id
	private Long id;

	/**
	 * Local company id. The contacts tests delete this table's rows by company_id.
	 */
	@Column(name = "company_id")
	private Long companyId;

	/* 钉钉部门id */
	@Column(name = "dept_id")
	private Long deptId;

	/* 钉钉父部门id */
	@Column(name = "parent_id")
	private Long parentId;

	private String name;

	@Column(name = "manager_user_ids")
	private String managerUserIds;

	@Column(name = "source_identifier")
	private String sourceIdentifier;

	/* 授权状态，见AuthorizedStatusEnum；插入时不写则为正常 */
	private Integer status;

	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_time")
	private Date updateTime;
}
