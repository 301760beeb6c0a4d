package com.syvador.corpCode.model.param;

import java.util.List;

import lombok.Data;

@Data
public class AddEmployeeParam {

    /**
     * 企业Id
     */
    private String enterpriseId;

    /**
     * 员工名
     */
    private String employeeName;
    /**
     * 员工ID
     */
    private String employeeNo;
    /**
     * 员⼯⼿机号
     */
    private String employeeMobile;
    /**
     * 员工邮箱
     */
    private String employeeEmail;

    /**
     * 员工证件类型
     */
    private String employeeCertType;
    /**
     * 员工证件号
     */
    private String employeeCertNo;
    /**
     * 员工⾝份标识类型，与 identity 组合后⽤于标识员⼯⾝份，见附录: IdentityType
     */
    private String identityType;
    /**
     * 员工⾝份标识，与 identity_type 组合后⽤于标识员⼯⾝份，⻓度 64，见附录:
     * IdentityType
     */
    private String identity;
    /**
     * ⼈脸核验类型。10：阿⾥云实⼈认证方案2.0，40：刷脸打卡CA证书备案
     */
    private String iotCheckType;
    /**
     * 要赋予员⼯的管理员⻆⾊列表,目前只有管理员和普通员⼯两种⻆⾊,不填默认为普通员⼯,
     * 普通员工 admin, EC_MANAGER 管理员
     */
    private List<String> roleList;

    /**
     * 部门⽂档编码列表（需要登录EC开通后的用户后台添加）
     */
    private List<String> departmentIds;

    /**
     * 用户自定义个性化链接，该链接只对当前请求有效
     */
    private String signReturnUrl;
    /**
     * 请求的是否携带用户信息
     */
    private boolean signUrlCarryInfo;

    /**
     * 加密信息用于保护66、77要素信息
     */
    private String encryptMobile;
    private String encryptCertNo;
}
