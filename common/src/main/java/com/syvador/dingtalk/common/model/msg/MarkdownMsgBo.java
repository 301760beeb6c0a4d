package com.syvador.dingtalk.common.model.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** markdown消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class MarkdownMsgBo extends MsgBo {

    /** markdown格式的消息内容*/
    private String text;
    /** 首屏会话透出的展示内容*/
    private String title;
}
