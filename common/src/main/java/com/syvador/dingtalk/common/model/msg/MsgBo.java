package com.syvador.dingtalk.common.model.msg;

import lombok.Data;

import java.util.List;

/** 消息发送请求底层对象
*/
@Data
public class MsgBo {

    /** 企业accessToken*/
    private String accessToken;
    /** 用户列表ding_user_id(多个逗号分隔)*/
    private String dingUserIds;
    /** 部门ding_dept_id(多个"|"分隔)*/
    private String dingDeptIds;
    /** 用户列表ding_user_id*/
    private List<String> dingUserIdList;
    /** 部门ding_dept_id*/
    private List<String> dingDeptIdList;
    /** agent_id*/
    private Long agentId;
    /** 是否发送给企业全部用户*/
    private Boolean isToAllUser;
    /** 企业公司id*/
    private Long companyId;
    /** 会话 id（发送到会话时的 cid）*/
    private String chatId;
}
