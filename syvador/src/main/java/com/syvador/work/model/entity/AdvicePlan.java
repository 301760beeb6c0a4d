/*
 * Row of work_advice_plan; the IDENTITY id is written back on insert, which is what
 * AdvicePlanServiceImpl.submit returns, and companyId with userId scope every query.
 */
package com.syvador.work.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 意见与方案
 */
@Data
@Table(name = "work_advice_plan")
public class AdvicePlan {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long companyId;

    private Long userId;

    private String title;

    private String content;

    private Date createTime;
}
