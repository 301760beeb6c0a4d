/*
 * Returns a company's user extension records by passing the company id straight to UserExtMapper
 * and returning its list unchanged.
 */
package com.syvador.dingtalk.contacts.service.foreign.impl;

import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.model.bo.user.UserExtBO;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkUserExtService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 功能描述：钉钉用户扩展信息接口
 *
 */
@Service
public class DingTalkUserExtServiceImpl implements DingTalkUserExtService {

	@Resource
	private UserExtMapper userExtMapper;

	@Override
	public List<UserExtBO> findUserExtList(Long companyId) {
		return userExtMapper.findUserExtList(companyId);
	}

}
