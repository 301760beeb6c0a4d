/*
 * Row of money_subsidy_record for one trade's subsidy; the units are mixed, subsidyMoney in yuan
 * as BigDecimal but applyAmount in cents as Integer, so convert before comparing them.
 */
package com.syvador.corpCode.model.entity;

import java.math.BigDecimal;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 立减金扣款记录，一笔交易一条
 */
@Data
@Table(name = "money_subsidy_record")
public class MoneySubsidyRecord {

    @Id
    private Long id;

    /**
     * 补贴批次id
     */
    private Long subsidyId;

    /**
     * 立减金额（元）
     */
    private BigDecimal subsidyMoney;

    /**
     * 申请金额（分）
     */
    private Integer applyAmount;

    /**
     * 见 PayStatusEnum
     */
    private Integer status;

    private String standardId;

    private String tradeNo;

    private String bizDate;

    private String employeeId;

    private String enterpriseId;
}
