/*
 * Maps one authorized enterprise to a dd_company row: its corp id and name, who authorized it, an
 * authorization status and create and update times. Lombok @Data generates the accessors, equals
 * and hashCode.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 授权企业
 */
@Table(name = "dd_company")
public @Data class Company {
	/**
	 * Set by the caller (IDGenerator) before the insert.
	 */
	@Id
	private Long id;

	@Column(name = "corp_id")
	private String corpId;

	@Column(name = "corp_name")
	private String corpName;

	/* 授权人钉钉userId */
	@Column(name = "auth_dd_user_id")
	private String authDdUserId;

	/* 授权状态，见AuthorizedStatusEnum */
	private Integer status;

	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_time")
	private Date updateTime;
}
