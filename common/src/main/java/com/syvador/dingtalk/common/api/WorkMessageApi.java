/*
 * Sends enterprise work notifications through the DingTalk asyncsend_v2 endpoint, one public
 * method per message type. Each send method creates a client for the endpoint and starts from
 * getRequest, which copies the recipients, agent id and to-all flag shared by every MsgBo. It then
 * attaches one typed payload under a Msg whose msgtype comes from MsgTypeEnum. It calls
 * RequestLimitUtils.tryLock with the access token and endpoint URL, then executes the request. The
 * class keeps no state beyond the constant URL, and an ApiException from a send method reaches the
 * caller; restartSendMessage instead resends a request that is already built.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;
import com.dingtalk.api.response.OapiMessageCorpconversationAsyncsendV2Response;
import com.taobao.api.ApiException;
import com.syvador.dingtalk.common.enums.MsgTypeEnum;
import com.syvador.dingtalk.common.model.msg.ActionCardMsgBo;
import com.syvador.dingtalk.common.model.msg.FileMsgBo;
import com.syvador.dingtalk.common.model.msg.ImageMsgBo;
import com.syvador.dingtalk.common.model.msg.LinkMsgBo;
import com.syvador.dingtalk.common.model.msg.MarkdownMsgBo;
import com.syvador.dingtalk.common.model.msg.MsgBo;
import com.syvador.dingtalk.common.model.msg.OaMsgBo;
import com.syvador.dingtalk.common.model.msg.TextMsgBo;
import com.syvador.dingtalk.common.model.msg.VoiceMsgBo;
import com.syvador.dingtalk.common.util.RequestLimitUtils;

public class WorkMessageApi {
    /**
     * The one endpoint URL, built from DingTalkHost.HOST plus the asyncsend_v2 path. Every method
     * passes it to its client, and the send methods also pass it to RequestLimitUtils.tryLock, so
     * a change here moves both the target and the limiter key argument.
     */
    public static final String URL_MESSAGE_URL = DingTalkHost.HOST + "/topapi/message/corpconversation/asyncsend_v2";
    /***
     * 发送text消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForText(TextMsgBo msgBo) throws ApiException {
        // A new client is made on every call rather than shared, so concurrent sends never touch
        // common client state held by this class.
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        // The base request already carries the recipient fields; only the payload differs between
        // the send methods.
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        // The msgtype string and the payload slot filled below must agree, so text type goes with
        // setText; copying this method for a new type means changing both together.
        msg.setMsgtype(MsgTypeEnum.TEXT.getType());
        OapiMessageCorpconversationAsyncsendV2Request.Text text = new OapiMessageCorpconversationAsyncsendV2Request.Text();
        text.setContent(msgBo.getContent());
        msg.setText(text);
        req.setMsg(msg);
        // The limiter call comes after the request is fully built and just before execute, so
        // building the payload never waits on it. If it throws, no request is sent.
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送image消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForImage(ImageMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.IMAGE.getType());
        OapiMessageCorpconversationAsyncsendV2Request.Image image = new OapiMessageCorpconversationAsyncsendV2Request.Image();
        // The image is referenced by a media id, not by URL or bytes, so the media must already be
        // uploaded elsewhere.
        image.setMediaId(msgBo.getMediaId());
        msg.setImage(image);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送voice消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForVoice(VoiceMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.VOICE.getType());
        OapiMessageCorpconversationAsyncsendV2Request.Voice voice = new OapiMessageCorpconversationAsyncsendV2Request.Voice();
        voice.setMediaId(msgBo.getMediaId());
        // The duration is passed through unchanged from the business object, with no unit
        // conversion or range check here.
        voice.setDuration(msgBo.getDuration());
        msg.setVoice(voice);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送file消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForFile(FileMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.FILE.getType());
        OapiMessageCorpconversationAsyncsendV2Request.File file = new OapiMessageCorpconversationAsyncsendV2Request.File();
        // Like image and voice, a file message carries only a media id.
        file.setMediaId(msgBo.getMediaId());
        msg.setFile(file);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送link 消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForLink(LinkMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.LINK.getType());
        OapiMessageCorpconversationAsyncsendV2Request.Link link = new OapiMessageCorpconversationAsyncsendV2Request.Link();
        // The four link fields are copied as given; none is checked for null or emptiness before
        // sending.
        link.setMessageUrl(msgBo.getMessageUrl());
        link.setPicUrl(msgBo.getPicUrl());
        link.setText(msgBo.getText());
        link.setTitle(msgBo.getTitle());
        msg.setLink(link);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送Oa消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForOa(OaMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.OA.getType());
        OapiMessageCorpconversationAsyncsendV2Request.OA oa = new OapiMessageCorpconversationAsyncsendV2Request.OA();
        // The head and body come from helper methods that map the flat OA fields of OaMsgBo onto
        // the nested structures the request expects.
        oa.setHead(getHead(msgBo));
        oa.setBody(getBody(msgBo));
        // Separate PC and general message URLs are both copied, so a caller can set one, both or
        // neither.
        oa.setPcMessageUrl(msgBo.getPcMessageUrl());
        oa.setMessageUrl(msgBo.getMessageUrl());
        msg.setOa(oa);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送Markdown消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForMarkdown(MarkdownMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.MARKDOWN.getType());
        OapiMessageCorpconversationAsyncsendV2Request.Markdown markdown = new OapiMessageCorpconversationAsyncsendV2Request.Markdown();
        // Markdown needs both text and title; each is copied without checks.
        markdown.setText(msgBo.getText());
        markdown.setTitle(msgBo.getTitle());
        msg.setMarkdown(markdown);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }

    /***
     * 发送ActionCard消息
     */
    public static OapiMessageCorpconversationAsyncsendV2Response sendMsgForActionCard(ActionCardMsgBo msgBo) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Request req  = getRequest(msgBo);
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype(MsgTypeEnum.ACTION_CARD.getType());
        OapiMessageCorpconversationAsyncsendV2Request.ActionCard actionCard = new OapiMessageCorpconversationAsyncsendV2Request.ActionCard();
        // The multi-button list and the single title and URL are all copied as they stand. This
        // method does not choose between the two button styles, so whichever fields the caller
        // fills reach the request.
        actionCard.setBtnJsonList(msgBo.getBtnJsonLists());
        actionCard.setBtnOrientation(msgBo.getBtnOrientation());
        actionCard.setMarkdown(msgBo.getMarkdown());
        actionCard.setSingleTitle(msgBo.getSingleTitle());
        actionCard.setSingleUrl(msgBo.getSingleUrl());
        actionCard.setTitle(msgBo.getTitle());
        msg.setActionCard(actionCard);
        req.setMsg(msg);
        RequestLimitUtils.tryLock(msgBo.getAccessToken(),URL_MESSAGE_URL);
        return client.execute(req,msgBo.getAccessToken());
    }



    /**
     * Resends a request that is already complete, such as one kept from an earlier attempt, with
     * the given token. It does not call RequestLimitUtils.tryLock. An ApiException is printed and
     * swallowed, so a null return means the call threw, and callers must check for null.
     */
    public static OapiMessageCorpconversationAsyncsendV2Response restartSendMessage(OapiMessageCorpconversationAsyncsendV2Request request,String accessToken){
        DingTalkClient client = new DefaultDingTalkClient(URL_MESSAGE_URL);
        OapiMessageCorpconversationAsyncsendV2Response rsp = null;
        try {
            rsp = client.execute(request,accessToken);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return rsp;
    }
    

    /**
     * Builds the OA body from the oaBody fields plus the form list and the getRiche value. The
     * file count is copied as given and not computed from any file list.
     */
    private static OapiMessageCorpconversationAsyncsendV2Request.Body getBody(OaMsgBo msgBo){
        OapiMessageCorpconversationAsyncsendV2Request.Body body = new OapiMessageCorpconversationAsyncsendV2Request.Body();
        body.setTitle(msgBo.getOaBodyTitle());
        body.setImage(msgBo.getOaBodyImage());
        body.setContent(msgBo.getOaBodyContent());
        body.setAuthor(msgBo.getOaBodyAuthor());
        body.setFileCount(msgBo.getOaBodyFileCount());
        body.setForm(msgBo.getForms());
        body.setRich(msgBo.getRiche());
        return body;
    }

    /**
     * The OA head has only a background colour and a text, both copied from the business object.
     */
    private static OapiMessageCorpconversationAsyncsendV2Request.Head getHead(OaMsgBo msgBo){
        OapiMessageCorpconversationAsyncsendV2Request.Head head = new OapiMessageCorpconversationAsyncsendV2Request.Head();
        head.setBgcolor(msgBo.getOaHeadBgcolor());
        head.setText(msgBo.getOaHeadText());
        return head;
    }

    /**
     * Holds the fields common to every message type, read from the MsgBo base class, so each
     * subtype gets the same recipient handling. It does not pick between the user id list and the
     * to-all flag; both values are passed as given.
     */
    private static OapiMessageCorpconversationAsyncsendV2Request getRequest(MsgBo msgBo){
        OapiMessageCorpconversationAsyncsendV2Request request  = new OapiMessageCorpconversationAsyncsendV2Request();
        request.setUseridList(msgBo.getDingUserIds());
        request.setAgentId(msgBo.getAgentId());
        request.setToAllUser(msgBo.getIsToAllUser());
        return request;
    }
}
