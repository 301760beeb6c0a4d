/*
 * Bare dd_role mapping that holds only the primary key.
 */
package com.syvador.dingtalk.contacts.model.entity;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 角色
 */
@Table(name = "dd_role")
public @Data class Role {

	@Id
	private Long id;
}
