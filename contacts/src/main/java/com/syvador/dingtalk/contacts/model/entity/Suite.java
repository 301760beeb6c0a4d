/*
 * Maps a dd_suite row: key, secret, current ticket, app type and status. Lombok @Data supplies the
 * accessors, and both constructors are written out.
 */
package com.syvador.dingtalk.contacts.model.entity;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 套件（应用）
 */
@Table(name = "dd_suite")
public @Data class Suite {

	@Id
	private Long id;

	@Column(name = "suite_key")
	private String suiteKey;

	@Column(name = "suite_secret")
	private String suiteSecret;

	@Column(name = "suite_ticket")
	private String suiteTicket;

	/* 应用类型，见AppTypeEnum */
	@Column(name = "app_type")
	private Integer appType;

	/* 状态，见AuthorizedStatusEnum */
	private Integer status;

	/**
	 * Needed because declaring the two-argument constructor removes the implicit no-argument one.
	 */
	public Suite() {
	}

	/**
	 * Query condition for SuiteMapper.getSuite: the suite with this id in this status.
	 */
	public Suite(Long id, Integer status) {
		this.id = id;
		this.status = status;
	}
}
