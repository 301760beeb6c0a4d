/*
 * Maps a DingTalk user record to the dd_user table; Lombok @Data supplies the accessors, but
 * equals and hashCode are written by hand so that identity rests only on corpId and dingUserId.
 */
package com.syvador.dingtalk.contacts.model.entity;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 用户
 * 
 */
@Table(name = "dd_user")
public @Data class User {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "company_id")
	private Long companyId;

	@Column(name = "corp_id")
	private String corpId;

	@Column(name = "ding_user_id")
	private String dingUserId;

	private String unionid;

	private String name;

	private String avatar;

	@Column(name = "ding_id")
	private String dingId;

	private Boolean admin;

	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "update_time")
	private Date updateTime;

	@Column(name = "mobile")
	private String mobile;

	private Integer status;

	/**
	 * Two objects with different ids or names are still equal when corpId and dingUserId match,
	 * for example corpId "a" with dingUserId "42" on both; the getClass test makes any subclass
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		User user = (User) o;
		return Objects.equals(corpId, user.corpId) && Objects.equals(dingUserId, user.dingUserId);
	}

	// must use the same fields as equals
	@Override
	public int hashCode() {
		return Objects.hash(corpId, dingUserId);
	}
}
