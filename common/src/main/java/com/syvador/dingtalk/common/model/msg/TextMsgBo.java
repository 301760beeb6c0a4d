package com.syvador.dingtalk.common.model.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 文本消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class TextMsgBo extends MsgBo {

    /** 消息内容*/
    private String content;
}
