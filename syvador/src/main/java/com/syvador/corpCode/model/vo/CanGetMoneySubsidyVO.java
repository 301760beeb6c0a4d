/*
 * Its fields repeat MoneySubsidy's names and types, so a property copy from a batch fills it.
 */
package com.syvador.corpCode.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 可领取的补贴，以 JSON 列表缓存在 Redis
 */
@Data
public class CanGetMoneySubsidyVO {

    private Long id;

    private BigDecimal levelMoney;

    private BigDecimal maxMoney;

    private Integer surplusNum;

    private Integer type;
}
