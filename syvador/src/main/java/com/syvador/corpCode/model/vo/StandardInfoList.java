package com.syvador.corpCode.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 标准视图
 */
@Data
public class StandardInfoList {

    /**
     * 标准唯一标识ID
     */
    private String outer_source_id;

    /**
     * 标准规则名称
     */
    private String standard_name;

    /**
     * 开放规则ID，调用开放能力时，入参open_rule_id的值，即为本字段的虚拟ID
     */
    private String open_rule_id;

    /**
     * 付款方式
     * 10-对公打款）
     * 30-使用配额（先使用账户余额，不足部分再使用配额支付）
     * 40-配额支付（余额>=需支付金额，才可使用）multiPayFree 配额+免密 multiPayPwd 配额+密码
     */
    private String payment_policy;

    /**
     * 消费方式
     * 10:多次报销单（反算一次配额）
     * 20:一次报销单（全部支付）
     * 60:一次报销单（反算一次配额，剩余支付）
     */
    private String consume_mode;

    /**
     * 消费类别细项
     * 01-配餐费
     * 02-饮品费
     * 03-折扣费
     * 04-电子结算
     * 05-送餐费
     * 06-差旅费
     * 07-数据费
     * 08-采购费
     * 09-车辆费
     * 10-电信费
     * 11-房租费
     * 12-加油费
     * 13-礼品费
     * 14-公益费
     * 15-会议费
     * 16-文化费
     * 17-人才费
     * 18-停车费
     * 19-图书费
     * 20-现金提款
     * 21- 园林费
     * 22- 其他费用
     * 23- 租赁费
     * 24- 商品费
     * 25- 快递费
     * 26- 训练费
     */
    private String expense_type_sub_category;

    /**
     * 描述
     */
    private String standard_desc;

    /**
     * 标准条件列表
     */
    private List<StandardConditionInfoList> standard_condition_info_list;

    private AssetShareSourceInfo asset_share_source_info;

}
