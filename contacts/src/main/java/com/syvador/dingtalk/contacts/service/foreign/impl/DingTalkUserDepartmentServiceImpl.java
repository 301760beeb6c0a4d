/*
 * Reads a company's user-department records through UserDepartmentMapper. Each method passes its
 * arguments straight to the mapper method of the same name and returns that list unchanged, so any
 * filtering is done by the mapper queries.
 */
package com.syvador.dingtalk.contacts.service.foreign.impl;

import com.syvador.dingtalk.contacts.dao.UserDepartmentMapper;
import com.syvador.dingtalk.contacts.model.entity.UserDepartment;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkUserDepartmentService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 功能描述：钉钉部门用户接口
 *
 */
@Service
public class DingTalkUserDepartmentServiceImpl implements DingTalkUserDepartmentService {
	private static final Logger log = LoggerFactory.getLogger(DingTalkUserDepartmentServiceImpl.class);

	@Resource
	private UserDepartmentMapper userDepartmentMapper;

	@Override
	public List<UserDepartment> findUserDepartmentList(Long companyId) {
		return userDepartmentMapper.findUserDepartmentList(companyId);
	}

	@Override
	public List<UserDepartment> findUserDepartmentListByUserIds(Long companyId, List<Long> userIds) {
		// The company id and the user id list are passed on as given, so handling of a null or
		// empty list is left to the mapper query.
		return userDepartmentMapper.findUserDepartmentListByUserIds(companyId,userIds);
	}

	public List<UserDepartment> findAllUserDepartmentList(Long companyId) {
		return userDepartmentMapper.findAllUserDepartmentList(companyId);
	}

}
