/*
 * One expense standard under an institution, linked to InstitutionInfo through the Alipay
 * institutionId string rather than the local numeric id, and carrying its payment and consume
 * settings.
 */
package com.syvador.corpCode.model.entity;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 制度下的费用标准，id 与创建时发给支付宝的 outer_source_id 相同
 */
@Data
@Table(name = "standard_info")
public class StandardInfo {

    @Id
    private Long id;

    /**
     * 支付宝返回的标准id
     */
    private String standardId;

    /**
     * 支付宝的制度id
     */
    private String institutionId;

    private String standardName;

    private String expenseTypeSubCategory;

    private String openRuleId;

    private String paymentPolicy;

    private String consumeMode;

    private String standardDesc;

    /**
     * 0 有效，只有有效的标准写入 Redis 标准列表
     */
    private Integer deleteFlag;
}
