/*
 * One subsidy batch: its total amount and count, the bounds of a single amount, the payment
 * threshold, and two remaining counters kept apart, one for deductions and one for queries.
 */
package com.syvador.corpCode.model.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 立减金补贴批次
 */
@Data
@Table(name = "money_subsidy")
public class MoneySubsidy {

    @Id
    private Long id;

    /**
     * 补贴总金额（元）
     */
    private BigDecimal totalMoney;

    /**
     * 补贴总数量
     */
    private Integer totalNum;

    /**
     * These bound a single subsidy amount; like totalMoney they are BigDecimal, so the values stay
     * exact.
     */
    private BigDecimal minMoney;

    private BigDecimal maxMoney;

    /**
     * 达标金额，支付金额不低于它才可获得
     */
    private BigDecimal levelMoney;

    /**
     * 剩余可扣减数量
     */
    private Integer surplusNum;

    /**
     * 剩余可咨询数量
     */
    private Integer surplusQueryNum;

    /**
     * 补贴类型，见 SubsidyTypeEnum
     */
    private Integer type;

    private Long createUserId;

    /**
     * 0 有效，1 已删除
     */
    private Integer deleteFlag;

    private Date gmtCreate;
}
