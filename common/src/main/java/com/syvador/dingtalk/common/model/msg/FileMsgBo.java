package com.syvador.dingtalk.common.model.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 文件消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class FileMsgBo extends MsgBo {

    /** 文件媒体文件mediaId*/
    private String mediaId;
}
