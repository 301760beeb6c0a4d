/*
 * Sends one message of a chosen kind to a DingTalk conversation, with one public static sender per
 * kind: text, image, voice, file, link, markdown and action card. Each sender creates a new client
 * against the shared send_to_conversation URL. It takes a request already holding the sender and
 * conversation id from getRequest, then wraps its kind-specific payload in a Msg whose msgtype
 * string comes from MsgTypeEnum. It runs the request with the access token carried by the same
 * message object. No state is kept between calls apart from the constant URL, and each sender
 * attaches its Msg only after getRequest has returned the base request.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiMessageSendToConversationRequest;
import com.dingtalk.api.response.OapiMessageSendToConversationResponse;
import com.taobao.api.ApiException;
import com.syvador.dingtalk.common.enums.MsgTypeEnum;
import com.syvador.dingtalk.common.model.msg.ActionCardMsgBo;
import com.syvador.dingtalk.common.model.msg.FileMsgBo;
import com.syvador.dingtalk.common.model.msg.ImageMsgBo;
import com.syvador.dingtalk.common.model.msg.LinkMsgBo;
import com.syvador.dingtalk.common.model.msg.MarkdownMsgBo;
import com.syvador.dingtalk.common.model.msg.MsgBo;
import com.syvador.dingtalk.common.model.msg.TextMsgBo;
import com.syvador.dingtalk.common.model.msg.VoiceMsgBo;

/**
 * GeneralMessageApi
 * @desc 通用消息发送
 */
public class GeneralMessageApi {
    /**
     * Built once from DingTalkHost.HOST when the class loads; all seven senders post to this one
     * endpoint, and only the msgtype and payload inside Msg tell the kinds apart.
     */
    private static final String API_MESSAGE_CONVERSATION_URL = DingTalkHost.HOST + "/message/send_to_conversation";

    /**
     * 发送文本消息
     *
     * @param msg {@link TextMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForText(TextMsgBo msg) throws ApiException {
        // A fresh client is made on every call, so nothing is cached or reused between two sends.
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        // The msgtype string and the payload object set on the next lines are paired by hand in
        // each sender; changing one without the other yields a Msg whose type names a payload that
        // was never filled.
        message.setMsgtype(MsgTypeEnum.TEXT.getType());
        OapiMessageSendToConversationRequest.Text text = new OapiMessageSendToConversationRequest.Text();
        text.setContent(msg.getContent());
        message.setText(text);
        request.setMsg(message);
        // The token comes from the message object rather than a parameter, so every MsgBo passed
        // in must already carry a valid access token; a failed call surfaces as the declared
        // ApiException.
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * 发送图片消息
     *
     * @param msg {@link ImageMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForImage(ImageMsgBo msg) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        message.setMsgtype(MsgTypeEnum.IMAGE.getType());
        OapiMessageSendToConversationRequest.Image image = new OapiMessageSendToConversationRequest.Image();
        // The image is referenced only by its media id, so the file must have been uploaded
        // beforehand to obtain that id.
        image.setMediaId(msg.getMediaId());
        message.setImage(image);
        request.setMsg(message);
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * 发送语音消息
     *
     * @param msg {@link VoiceMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForVoice(VoiceMsgBo msg) throws
            ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        message.setMsgtype(MsgTypeEnum.VOICE.getType());
        OapiMessageSendToConversationRequest.Voice voice = new OapiMessageSendToConversationRequest.Voice();
        voice.setMediaId(msg.getMediaId());
        // Duration is converted to the Long that the SDK field takes, so a missing or non-numeric
        // duration fails here before any request is sent.
        voice.setDuration(Long.valueOf(msg.getDuration()));
        message.setVoice(voice);
        request.setMsg(message);
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * 发送文件消息
     *
     * @param msg {@link FileMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForFile(FileMsgBo msg) throws
            ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        message.setMsgtype(MsgTypeEnum.FILE.getType());
        OapiMessageSendToConversationRequest.File file = new OapiMessageSendToConversationRequest.File();
        // Like image and voice, the file payload carries only a media id, never file contents.
        file.setMediaId(msg.getMediaId());
        message.setFile(file);
        request.setMsg(message);
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * 发送链接消息
     *
     * @param msg {@link LinkMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForLink(LinkMsgBo msg) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        message.setMsgtype(MsgTypeEnum.LINK.getType());
        OapiMessageSendToConversationRequest.Link link = new OapiMessageSendToConversationRequest.Link();
        // All four link fields are copied one-to-one without checks; an empty title or URL is
        // passed through as is.
        link.setMessageUrl(msg.getMessageUrl());
        link.setPicUrl(msg.getPicUrl());
        link.setText(msg.getText());
        link.setTitle(msg.getTitle());
        message.setLink(link);
        request.setMsg(message);
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * 发送markdown消息
     *
     * @param msg {@link MarkdownMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForMarkdown(MarkdownMsgBo msg) throws
            ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        message.setMsgtype(MsgTypeEnum.MARKDOWN.getType());
        OapiMessageSendToConversationRequest.Markdown markdown = new OapiMessageSendToConversationRequest.Markdown();
        // Markdown needs both text and a title; the title is set separately from the body, and
        // neither is validated here.
        markdown.setText(msg.getText());
        markdown.setTitle(msg.getTitle());
        message.setMarkdown(markdown);
        request.setMsg(message);
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * 发送ActionCard消息
     *
     * @param msg {@link ActionCardMsgBo}
     * @return {@linkplain OapiMessageSendToConversationResponse}
     * @throws ApiException /
     */
    public static OapiMessageSendToConversationResponse sendMsgForActionCard(ActionCardMsgBo msg) throws
            ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_MESSAGE_CONVERSATION_URL);
        OapiMessageSendToConversationRequest request = getRequest(msg);
        OapiMessageSendToConversationRequest.Msg message = new OapiMessageSendToConversationRequest.Msg();
        message.setMsgtype(MsgTypeEnum.ACTION_CARD.getType());
        OapiMessageSendToConversationRequest.ActionCard action = new OapiMessageSendToConversationRequest.ActionCard();
        // Every card field is copied unchanged, including both the single-title/single-url pair
        // and the button list; this code does not choose between them, so whichever the caller
        // fills is what is sent.
        action.setBtnJsonList(msg.getBtnJsonLists2());
        action.setBtnOrientation(msg.getBtnOrientation());
        action.setMarkdown(msg.getMarkdown());
        action.setSingleTitle(msg.getSingleTitle());
        action.setSingleUrl(msg.getSingleUrl());
        action.setTitle(msg.getTitle());
        message.setActionCard(action);
        request.setMsg(message);
        return client.execute(request, msg.getAccessToken());
    }

    /**
     * Shared by every sender. It builds the request and fills the sender from
     * msg.getDingUserIds() and the cid from msg.getChatId(); callers add the Msg afterwards.
     */
    private static OapiMessageSendToConversationRequest getRequest(MsgBo msg) {
        OapiMessageSendToConversationRequest request = new OapiMessageSendToConversationRequest();
        // The sender and conversation id are set here once for every message kind, so a change to
        // how either is derived affects all seven senders at once.
        request.setSender(msg.getDingUserIds());
        request.setCid(msg.getChatId());
        return request;
    }

}
