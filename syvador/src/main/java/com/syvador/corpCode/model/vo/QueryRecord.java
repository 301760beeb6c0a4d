/*
 * Records one subsidy query: trade number, BigDecimal subsidy amount, query time and subsidy ID.
 */
package com.syvador.corpCode.model.vo;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class QueryRecord {

    private String tradeNo;
    private BigDecimal subsidyMoney;
    private Date queryDate;
    private Long subsidyId;

}
