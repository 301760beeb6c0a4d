package com.syvador.dingtalk.contacts.service.foreign;

import com.dingtalk.api.response.OapiServiceGetAuthInfoResponse;
import com.syvador.common.exception.DingTalkException;
import com.syvador.dingtalk.contacts.model.bo.JsapiAuthBO;
import com.syvador.dingtalk.contacts.model.bo.TicketBO;
import com.syvador.dingtalk.contacts.model.entity.Suite;
import com.syvador.dingtalk.contacts.model.entity.Ticket;

/**
 * Ticket and access-token access per company, addressable by internal companyId or DingTalk
 * corpId.
 */
public interface DingTalkTicketService {
    /**
     * 获取ticket信息
     *
     * @param companyId
     * @return
     */
    Ticket getTicket(Long companyId);

    /**
     * 获取ticket信息
     *
     * @param corpId
     * @return
     */
    Ticket getTicket(String corpId);

    /**
     * 获取access_token
     *
     * @param companyId
     * @return
     */
    String getAccessToken(Long companyId);

    /**
     * 获取access_token
     *
     * @param corpId
     * @return
     */
    String getAccessToken(String corpId);

    /**
     * Returns the access token together with agent data in one TicketBO, keyed by corpId.
     */
    TicketBO getAccessTokenAndAgent(String corpId);

    /**
     * Same as the corpId overload, keyed by internal companyId.
     */
    TicketBO getAccessTokenAndAgent(Long companyId);

    /**
     * Creates the ticket record from the suite and the auth info returned for the suite.
     */
    void addTicket(Long companyId, String corpId, Suite suite, OapiServiceGetAuthInfoResponse suiteAuthInfo);

    /**
     * Updates an existing ticket record from the same inputs as addTicket.
     */
    void modifyTicket(Long companyId, String corpId, Suite suite, OapiServiceGetAuthInfoResponse suiteAuthInfo);

    /**
     * @param companyId
     * @param corpId
     * @param url       门户JSAPI鉴权，当前URL不含#及其后面的部分
     * @return
     * @throws DingTalkException
     */
    JsapiAuthBO jsapiAuth(Long companyId, String corpId, String url) throws DingTalkException;

    /**
     * @param companyId
     * @param corpId
     * @param url       门户JSAPI鉴权，当前URL不含#及其后面的部分
     * @param nonceStr  签名用的随机字符串
     * @return
     * @throws DingTalkException
     */
    JsapiAuthBO jsapiAuth(Long companyId, String corpId, String url, String nonceStr) throws DingTalkException;

    /**
     * 获取access_token
     *
     * @param suiteId
     * @param corpId
     * @return
     * @throws DingTalkException
     */
    String getAccessToken(String corpId, Long suiteId) throws DingTalkException;
}
