package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.bo.user.UserExtBO;
import com.syvador.dingtalk.contacts.model.entity.UserExt;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface UserExtMapper extends Mapper<UserExt> {

    void batchModifyUserExt(@Param("userExtList")List<UserExt> userExtList);

    void batchInsertIgnoreUserExt(@Param("userExtList")List<UserExt> userExtList);

    /**
     * Rows of one company; the single unannotated parameter binds under any name.
     */
    List<UserExtBO> findUserExtList(Long companyId);

}
