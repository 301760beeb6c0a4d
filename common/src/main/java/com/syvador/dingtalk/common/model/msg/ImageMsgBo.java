package com.syvador.dingtalk.common.model.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 图片消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class ImageMsgBo extends MsgBo {

    /** 图片媒体文件mediaId*/
    private String mediaId;
}
