/*
 * Row of work_psychological_counseling holding one user's counseling request text and contact
 * mobile within a company, keyed by a database-generated id.
 */
package com.syvador.work.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 心理咨询记录
 */
@Data
@Table(name = "work_psychological_counseling")
public class PsychologicalCounseling {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long companyId;

    private Long userId;

    private String content;

    private String mobile;

    private Date createTime;
}
