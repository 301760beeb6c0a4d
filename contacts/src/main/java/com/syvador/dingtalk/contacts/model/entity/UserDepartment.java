/*
 * Links a user to a DingTalk department within a company and carries a leader flag. The entity
 * declares no @Id, so no column is marked as its key.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Data;

/**
 * 用户部门关系；deptId为钉钉部门id
 */
@Table(name = "dd_user_department")
public @Data class UserDepartment {

	@Column(name = "company_id")
	private Long companyId;

	@Column(name = "dept_id")
	private Long deptId;

	@Column(name = "user_id")
	private Long userId;

	@Column(name = "is_leader")
	private Boolean isLeader;

	@Column(name = "create_time")
	private Date createTime;
}
