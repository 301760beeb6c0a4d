package com.syvador.corpCode.listener;

import lombok.Data;

/**
 * 添加员工事件
 */
@Data
public class CreateEmployeeEvent {

    /**
     * 员工standard的identity
     */
    private String identity;

    /**
     * 真实姓名
     */
    private String employeeName;

    /**
     * 头像url
     */
    private String avatar;

    /**
     * 钉钉用户id
     */
    private String dingUserId;


}
