package com.syvador.dingtalk.common.enums.dps;

/**
 * @Description bizType 与业务事件对照
 */
public enum BizTypeEnum {

    /** suite_ticket */
    SUITE_TICKET(2),
    /** 通讯录临时授权码变更 */
    TMP_AUTH_CHANGE(4),

    /** 微应用状态变更 */
    MICRO_APP_CHANGE(7),

    /** 通讯录用户变更 */
    CORP_USER_CHANGE(13),

    /** 通讯录部门变更 */
    CORP_DEPT_CHANGE(14),

    /** 通讯录标签变更 */
    CORP_ROLE_CHANGE(15),

    /** 企业注册 */
    CORP_CHANGE(16),

    /** 订单变更 */
    ORDER_CHANGE(17),

    /** 企业联系人变更 */
    EXTERNAL_CONTACT(20),

    /** 审批变更事件 */
    PROCESS(22),

    /** 注册校园通讯录 */
    EDU_CONTACT(25),

    /** 设备使用企业绑定变更 */
    DEVICE_BIND(32),

    /** 服务关闭 */
    SERVICE_CLOSE(37),

    /** 员工假期余额变化 */
    VACATION_CHANGE(67),

    /** HRM 主数据变化 */
    HRM_MDM_CHANGE(137),

    /** 假单变化 */
    LEAVE_CHANGE(154),

    /** HRM 员工个人信息变化 */
    HRM_MDM_USER_INFO_CHANGE(165);

    private Integer bizType;

    BizTypeEnum(Integer bizType) {
        this.bizType = bizType;
    }

    /**
     * Linear scan by code. A null or unknown code gives null.
     */
    public static BizTypeEnum getBizTypeEnum(Integer bizType) {
        for (BizTypeEnum bizTypeEnum : BizTypeEnum.values()) {
            // Integer.equals compares values, so boxed codes above 127, such as 137, still match.
            if (bizTypeEnum.getBizType().equals(bizType)) {
                return bizTypeEnum;
            }
        }

        return null;
    }

    public Integer getBizType() {
        return bizType;
    }
}
