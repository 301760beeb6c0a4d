/*
 * Bare dd_role_user mapping that holds nothing but the primary key.
 */
package com.syvador.dingtalk.contacts.model.entity;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 角色用户
 */
@Table(name = "dd_role_user")
public @Data class RoleUser {

	@Id
	private Long id;
}
