/*
 * Row of institution_info for one expense-control institution: its Alipay id, scene and expense
 * type, date range, account and agreement, and the owners it applies to.
 */
package com.syvador.corpCode.model.entity;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 费控制度，id 与创建时发给支付宝的 outer_source_id 相同
 */
@Data
@Table(name = "institution_info")
public class InstitutionInfo {

    @Id
    private Long id;

    /**
     * 支付宝返回的制度id
     */
    private String institutionId;

    private String institutionName;

    private String sceneType;

    private String expenseType;

    /**
     * The effective dates are stored as text, so no date conversion happens on these columns.
     */
    private String effectiveStartDate;

    private String effectiveEndDate;

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String institutionDesc;

    private String adapterType;

    private String consultMode;

    private String ownerType;

    /**
     * 适用对象id列表，JSON 数组文本
     */
    private String ownerIdList;

    private Integer deleteFlag;
}
