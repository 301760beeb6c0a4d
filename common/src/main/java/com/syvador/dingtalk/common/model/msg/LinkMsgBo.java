package com.syvador.dingtalk.common.model.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 链接消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class LinkMsgBo extends MsgBo {

    /** 消息点击链接地址*/
    private String messageUrl;
    /** 图片地址*/
    private String picUrl;
    /** 消息描述*/
    private String text;
    /** 消息标题*/
    private String title;
}
