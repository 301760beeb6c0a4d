package com.syvador.corpCode.model.param.subsidy;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 补贴入参
 */
@Data
public class SubsidyParam {

    /**
     * 补贴总数量
     */
    @NotNull(message="补贴总数不能为空")
    private Integer totalNum;

    /**
     * 补贴总额
     */
    @NotNull(message="补贴总额不能为空")
    private BigDecimal totalMoney;

    /**
     * 补贴最小区间
     */
    @NotNull(message="补贴起始区间不能为空")
    private BigDecimal minMoney;

    /**
     * 补贴最大区间
     */
    @NotNull(message="补贴结束区间不能为空")
    private BigDecimal maxMoney;

    /**
     * 满足金额
     */
    @NotNull(message="满足金额不能为空")
    private BigDecimal levelMoney;

    /**
     * 补贴类型
     */
    @NotNull(message="红包类型不能为空")
    private Integer type;



}
