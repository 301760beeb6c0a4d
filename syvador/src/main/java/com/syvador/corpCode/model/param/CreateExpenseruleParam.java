/*
 * Request payload for creating an expense standard; snake_case naming turns
 * standardConditionInfoList into standard_condition_info_list, and likewise for every other field.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.syvador.corpCode.model.vo.StandardConditionInfoList;

import java.util.List;

import lombok.Data;

/**
 * 创建使用规则，以 snake_case 键写入 bizContent
 */
@Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class CreateExpenseruleParam {

    private String accountId;

    private String agreementNo;

    private String enterpriseId;

    private String institutionId;

    /**
     * Serialized as outer_source_id; StandardInfo keeps the same value as its id.
     */
    private String outerSourceId;

    private String standardName;

    private String standardDesc;

    private String expenseTypeSubCategory;

    private String openRuleId;

    private String paymentPolicy;

    private String consumeMode;

    private List<StandardConditionInfoList> standardConditionInfoList;
}
