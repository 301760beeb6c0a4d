/*
 * Voice message that adds a media file id and an audio duration to the MsgBo fields.
 */
package com.syvador.dingtalk.common.model.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class VoiceMsgBo extends MsgBo {

    /**
     * 媒体文件mediaId
     **/
    private String mediaId;
    /**
     * 表示音频时长
     **/
    private String duration;

}
