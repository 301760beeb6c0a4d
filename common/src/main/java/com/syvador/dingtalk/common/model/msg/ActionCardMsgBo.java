/*
 * Holds the inputs for an action card message on top of the shared MsgBo addressing fields: a
 * title and markdown body, then either one button's title and link, or a button orientation plus
 * button lists.
 */
package com.syvador.dingtalk.common.model.msg;

import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;
import com.dingtalk.api.request.OapiMessageSendToConversationRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/** 卡片消息发送请求对象
*/
@EqualsAndHashCode(callSuper = true)
@Data
public class ActionCardMsgBo extends MsgBo {

    /** 卡片消息标题*/
    private String title;
    /** 卡片消息内容*/
    private String markdown;

    /** 【单按钮】卡片消息标题*/
    private String singleTitle;
    /** 【单按钮】卡片跳转链接*/
    private String singleUrl;

    /** 【多按钮】卡片消息按钮排列方向*/
    private String btnOrientation;
    /** 【多按钮】卡片消息按钮信息json */
    private List<OapiMessageCorpconversationAsyncsendV2Request.BtnJsonList> btnJsonLists;
    /**
     * Same buttons, but typed for the send-to-conversation request instead of the async corporate
     * conversation request, so each send path reads its own list.
     */
    private List<OapiMessageSendToConversationRequest.BtnJson> btnJsonLists2;

}
