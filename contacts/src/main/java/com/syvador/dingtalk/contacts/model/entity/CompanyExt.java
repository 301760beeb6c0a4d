/*
 * Maps extra company details to the dd_company_ext table, one row per object, with Lombok @Data
 * generating accessors, equals and hashCode over every field.
 */
package com.syvador.dingtalk.contacts.model.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Table(name = "dd_company_ext")
public @Data class CompanyExt {
	/**
	 * The database assigns this on insert through an identity column, so it is null on a new
	 * object until it is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "invite_code")
	private String inviteCode;

	private String industry;

	@Column(name = "license_code")
	private String licenseCode;

	@Column(name = "auth_channel")
	private String authChannel;

	@Column(name = "auth_channel_type")
	private String authChannelType;

	@Column(name = "is_authenticated")
	private Boolean isAuthenticated;

	@Column(name = "auth_level")
	private Long authLevel;

	@Column(name = "invite_url")
	private String inviteUrl;

	@Column(name = "corp_province")
	private String corpProvince;

	@Column(name = "corp_city")
	private String corpCity;

	@Column(name = "corp_logo_url")
	private String corpLogoUrl;

}
