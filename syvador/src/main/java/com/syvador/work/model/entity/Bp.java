/*
 * Row of work_bp holding one tracking event; BpServiceImpl counts rows per code within a company,
 * and BpListener never sets createTime.
 */
package com.syvador.work.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 埋点记录
 */
@Data
@Table(name = "work_bp")
public class Bp {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long companyId;

    private Long createUserId;

    private String code;

    private String data;

    private Date createTime;
}
