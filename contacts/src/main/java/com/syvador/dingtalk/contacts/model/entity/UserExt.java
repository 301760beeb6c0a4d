/*
 * Maps a user's extension row in dd_user_ext, whose primary key is the user's own id. It holds
 * company, active, admin, boss, hidden and senior flags, the department list, position,
 * per-department leader flags, job number and hire date.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 用户扩展信息
 */
@Table(name = "dd_user_ext")
public @Data class UserExt {
	/**
	 * The user's id.
	 */
	@Id
	private Long id;

	@Column(name = "company_id")
	private Long companyId;

	private Boolean active;

	@Column(name = "is_admin")
	private Boolean isAdmin;

	@Column(name = "is_boss")
	private Boolean isBoss;

	@Column(name = "is_hide")
	private Boolean isHide;

	@Column(name = "is_senior")
	private Boolean isSenior;

	/* 钉钉部门id列表，如[1, 2] */
	private String department;

	private String position;

	@Column(name = "is_leader_in_depts")
	private String isLeaderInDepts;

	private String jobnumber;

	@Column(name = "hired_date")
	private Date hiredDate;
}
