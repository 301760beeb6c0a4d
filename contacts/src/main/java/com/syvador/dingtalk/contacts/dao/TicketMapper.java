/*
 * MyBatis mapper for Ticket. It finds one ticket by corp id or by company id, lists tickets for
 * refresh without arguments, and lists tickets by status.
 */
package com.syvador.dingtalk.contacts.dao;

import com.syvador.dingtalk.contacts.model.entity.Ticket;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TicketMapper extends Mapper<Ticket> {

    Ticket getTicketByCorpId(@Param("corpId")String corpId);

    Ticket getTicketByCompanyId(@Param("companyId")Long companyId);

    List<Ticket> searchRefreshTicket();

    List<Ticket> selectByStatus(@Param("status") Integer status);

}
