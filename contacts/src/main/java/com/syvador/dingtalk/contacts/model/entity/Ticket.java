/*
 * Maps a company's dd_ticket row: the corp and suite it belongs to, its agent and app ids, and the
 * access token with its expiry. The primary key is the company id, not a generated value.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 企业票据，每个企业一行
 */
@Table(name = "dd_ticket")
public @Data class Ticket {
	/**
	 * The company id.
	 */
	@Id
	private Long id;

	@Column(name = "corp_id")
	private String corpId;

	@Column(name = "suite_id")
	private Long suiteId;

	/* 应用id */
	@Column(name = "agent_id")
	private Long agentId;

	@Column(name = "app_id")
	private Long appId;

	@Column(name = "access_token")
	private String accessToken;

	@Column(name = "token_expire_time")
	private Date tokenExpireTime;

	@Column(name = "update_time")
	private Date updateTime;
}
