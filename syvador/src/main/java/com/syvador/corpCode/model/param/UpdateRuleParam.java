/*
 * Holds the fields sent to update a rule or standard, and reuses the condition and asset-share
 * types nested in CreateRuleReqParam so that update and create requests share one shape.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class UpdateRuleParam {
    private String accountId;
    private String agreementNo;
    private String enterpriseId;
    private String institutionId;
    private String standardId;
    private String action;
    private String standardName;
    private String standardDesc;
    private String openRuleId;
    private String paymentPolicy;  //预算扣减方式
    private String consumeMode;    //支付和扣减模式

    /**
     * The list element type is declared inside CreateRuleReqParam.
     */
    private List<CreateRuleReqParam.StandardConditionInfo> standardConditionInfoList;
    private CreateRuleReqParam.AssetShareSourceInfo assetShareSourceInfo;
}
