package com.syvador.corpCode.model.param;

import lombok.Data;

/**
 * 创建企业
 */
@Data
public class CreateEcEnterpriseParam {

    /**
     * 企业名称
     */
    private String enterprise_name;

    /**
     * 企业标识类型。
     * 统一社会信⽤代码。
     */
    private String identity_type;

    /**
     * 企业登记证书上的统⼀社会信⽤代码。
     */
    private String identity;

    /**
     * 企业名称。
     */
    private String identity_name;

    /**
     * 业务场景，是否收取保证⾦，⾮必填，默认是0，仅限需要线下打款的边界场景使⽤。
     * True：收取保证⾦；
     * False：不收取保证⾦
     */
    private String biz_scene;

    /**
     * 由isv⽣成的企业唯⼀编码，不超过64位。
     */
    private String out_biz_no;
}
