/*
 * Holds the inputs for an OA message beyond the shared MsgBo addressing fields: links, header text
 * and colour, body title, text, image, file count and author, plus form rows and rich content
 * typed by the async corporate conversation request.
 */
package com.syvador.dingtalk.common.model.msg;

import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/** oa消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class OaMsgBo extends MsgBo {

    /** 【oa】消息点击链接地址*/
    private String messageUrl;
    /**
     * Separate click link for the PC client, next to messageUrl.
     */
    private String pcMessageUrl;
    /** 【oa】消息头部内容背景颜色*/
    private String oaHeadBgcolor;
    /** 【oa】消息头部内容*/
    private String oaHeadText;
    /** 【oa】消息体标题*/
    private String oaBodyTitle;
    /** 【oa】消息体文字内容*/
    private String oaBodyContent;
    /** 【oa】消息体图片*/
    private String oaBodyImage;
    /** 【oa】消息体附件数量*/
    private String oaBodyFileCount;
    /** 【oa】消息体作者*/
    private String oaBodyAuthor;

    private List<OapiMessageCorpconversationAsyncsendV2Request.Form> forms;
    private OapiMessageCorpconversationAsyncsendV2Request.Rich riche;
}
