/*
 * Supplies each company's DingTalk access token, agent and JSAPI signature. Ticket rows hold a
 * company's corp id, agent, suite and last access token, and are read by company id or by corp id.
 * An access-token lookup first tries a cache entry for the company. On a miss it asks the handle
 * chosen by the suite's app type, writes the new token and its expiry back to the row, and caches
 * the result. jsapiAuth chains three steps: it gets the company's access token, gets a cached or
 * fresh jsapi_ticket with it, and signs the page URL. addTicket and modifyTicket build rows from
 * suite authorization data and fetch a first corp token while doing so.
 */
package com.syvador.dingtalk.contacts.service.foreign.impl;

import com.dingtalk.api.response.OapiGetJsapiTicketResponse;
import com.dingtalk.api.response.OapiServiceGetAuthInfoResponse;
import com.dingtalk.api.response.OapiServiceGetCorpTokenResponse;
import com.taobao.api.ApiException;
import com.syvador.cache.redis.CacheStrategy;
import com.syvador.common.exception.BusinessException;
import com.syvador.common.exception.DingTalkException;
import com.syvador.common.util.DateUtils;
import com.syvador.dingtalk.common.api.AuthApi;
import com.syvador.dingtalk.common.util.DingAssertUtils;
import com.syvador.dingtalk.contacts.dao.TicketMapper;
import com.syvador.dingtalk.contacts.model.bo.AccessTokenBO;
import com.syvador.dingtalk.contacts.model.bo.JsapiAuthBO;
import com.syvador.dingtalk.contacts.model.bo.TicketBO;
import com.syvador.dingtalk.contacts.model.entity.Suite;
import com.syvador.dingtalk.contacts.model.entity.Ticket;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.sync.SuiteService;
import com.syvador.dingtalk.contacts.token.AccessTokenHandle;
import com.syvador.dingtalk.contacts.token.AccessTokenStrategyFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 功能描述：钉钉套件-企业票据业务实现类
 *
 */
@Service
public class DingTalkTicketServiceImpl implements DingTalkTicketService {

    private static final Logger log = LoggerFactory.getLogger(DingTalkTicketServiceImpl.class);

    /**
     * Cache key prefix for a company's TicketBO; the company id is appended, so company 42 uses
     * "token:token:42".
     */
    private final String TOKEN_KEY_PREFIX = "token:token:";

    // 获取jsapi鉴权密钥 key前缀
    private final String JSAPI_TICKET_KEY_PREFIX = "ticket:jsapi:";

    @Resource
    private TicketMapper ticketMapper;

    @Resource
    private SuiteService suiteService;


    @Override
    public Ticket getTicket(Long companyId) {
        return ticketMapper.getTicketByCompanyId(companyId);
    }

    @Override
    public Ticket getTicket(String corpId) {
        return ticketMapper.getTicketByCorpId(corpId);
    }


    @Override
    public String getAccessToken(Long companyId) {
        return getAccessTokenAndAgent(companyId).getAccessToken();
    }

    @Override
    public String getAccessToken(String corpId) {
        return getAccessTokenAndAgent(corpId).getAccessToken();
    }

    /**
     * Both this overload and the one by company id end in the same row-based lookup, which keys
     * the cache on the row id, so they share one cache entry per company.
     */
    @Override
    public TicketBO getAccessTokenAndAgent(String corpId) {
        Ticket ticket = ticketMapper.getTicketByCorpId(corpId);
        // Fails through DingAssertUtils, before any cache or remote lookup, when no row matches
        // the corp id.
        DingAssertUtils.notNull(ticket, "企业不存在");
        return getAccessTokenAndAgent(ticket);
    }

    @Override
    public TicketBO getAccessTokenAndAgent(Long companyId) {
        Ticket ticket = ticketMapper.getTicketByCompanyId(companyId);
        DingAssertUtils.notNull(ticket, "企业不存在");
        return getAccessTokenAndAgent(ticket);
    }

    /**
     * Steps run in this order: a cache hit returns at once; otherwise the row's fields are copied;
     * a missing suite returns the stored token; a null handle result returns the stored token;
     * only a successful fetch updates the row and the cache. Because no fallback writes the cache,
     * the next call tries the remote fetch again.
     */
    public TicketBO getAccessTokenAndAgent(Ticket ticket) {
        // The row id is used as the company id, matching the private getTicket, which sets the id
        // from companyId.
        Long companyId = ticket.getId();
        TicketBO pair = new TicketBO();
        String cacheKey = TOKEN_KEY_PREFIX + companyId;
        // A cache hit is returned whole, so its agent and corp id are those stored with the entry,
        // not the row's current values.
        TicketBO object = CacheStrategy.getCachePersist().get(cacheKey, TicketBO.class);
        if (null != object) {
            return object;
        }
        DingAssertUtils.notNull(ticket, "企业不存在");
        Suite suite = suiteService.getSuiteById(ticket.getSuiteId());
        pair.setCompanyId(companyId);
        pair.setCorpId(ticket.getCorpId());
        pair.setSuiteId(ticket.getSuiteId());
        pair.setAgentId(ticket.getAgentId());
        // Without a suite no handle can be chosen, so the token stored on the row is returned and
        // nothing is cached.
        if (null == suite) {
            log.error("[套件-授权]获取accessToken失败，套件为空,companyId:{},suiteId:{}", companyId, ticket.getSuiteId());
            pair.setAccessToken(ticket.getAccessToken());
            return pair;
        }
        try {
            // The suite's app type picks the handle, and that handle decides how the token for
            // this corp is obtained.
            AccessTokenHandle accessTokenHandle = AccessTokenStrategyFactory.getAppType(suite.getAppType());
            AccessTokenBO accessTokenBO = accessTokenHandle.getAccessToken(suite, ticket.getCorpId());
            if (accessTokenBO == null) {
                pair.setAccessToken(ticket.getAccessToken());
            } else {
                Date currentDate = DateUtils.getCurrentDateTime();
                String accessToken = accessTokenBO.getAccessToken();
                pair.setAccessToken(accessToken);
                Long tokenExpireTime = accessTokenBO.getExpiresIn();
                ticket.setAccessToken(accessToken);
                // Expiry is the current time plus expiresIn via plusSeconds; Math.toIntExact
                // throws ArithmeticException if expiresIn does not fit in an int.
                ticket.setTokenExpireTime(DateUtils.plusSeconds(currentDate, Math.toIntExact(tokenExpireTime)));
                ticket.setUpdateTime(currentDate);
                ticketMapper.updateByPrimaryKeySelective(ticket);
                // The cache entry gets 300 less than expiresIn, e.g. 7200 gives 6900, leaving a
                // margin before the stored token lapses.
                CacheStrategy.getCachePersist().put(cacheKey, pair, tokenExpireTime - 300L);
            }
        } catch (ApiException e) {
            log.error("[套件-授权]获取accessToken异常,companyId:{},异常:", companyId, e);
            // The finally block runs before this return and fills in the row's token and agent, so
            // the caller gets the stored token rather than null.
            return pair;
        } finally {
            // Runs on every exit after the suite check; when no fresh token or agent was set, the
            // row's stored values are used.
            if (null == pair.getAccessToken()) {
                pair.setAccessToken(ticket.getAccessToken());
            }
            if (null == pair.getAgentId()) {
                pair.setAgentId(ticket.getAgentId());
            }
        }
        return pair;
    }


    @Override
    public void addTicket(Long companyId, String corpId, Suite suite, OapiServiceGetAuthInfoResponse authInfoResponse) {
        Ticket ticket = getTicket(companyId, corpId, suite, authInfoResponse);
        ticketMapper.insertSelective(ticket);
    }

    @Override
    public void modifyTicket(Long companyId, String corpId, Suite suite, OapiServiceGetAuthInfoResponse authInfoResponse) {
        // The loaded row only decides between insert and update; the update is made from a freshly
        // built Ticket with the same id.
        Ticket ticket = ticketMapper.getTicketByCompanyId(companyId);
        if (ticket == null) {
            addTicket(companyId, corpId, suite, authInfoResponse);
            return;
        }
        ticket = getTicket(companyId, corpId, suite, authInfoResponse);
        ticketMapper.updateByPrimaryKeySelective(ticket);
    }

    @Override
    public JsapiAuthBO jsapiAuth(Long companyId, String corpId, String url) throws DingTalkException {
        // The nonce passed on is fixed, so between calls only the timestamp and URL change the
        // signature.
        String nonceStr = "xfw6666";
        return jsapiAuth(companyId, corpId, url, nonceStr);
    }

    @Override
    public JsapiAuthBO jsapiAuth(Long companyId, String corpId, String url, String nonceStr)
            throws DingTalkException {
        // Unix seconds, e.g. 12345 ms becomes 12; the same value is signed and returned so the
        // page can send it with the signature.
        long timeStamp = System.currentTimeMillis() / 1000;
        // The access token is fetched first because a jsapi_ticket request needs it, though a
        // cached jsapi_ticket leaves it unused.
        TicketBO pair = getAccessTokenAndAgent(companyId);
        String ticket = getJsapiTicket(companyId, pair.getAccessToken());
        String signature = sign(ticket, nonceStr, timeStamp, url);
        JsapiAuthBO jsapiAuthBO = new JsapiAuthBO();
        jsapiAuthBO.setSignature(signature);
        jsapiAuthBO.setCorpId(corpId);
        jsapiAuthBO.setAgentId(pair.getAgentId());
        jsapiAuthBO.setTimeStamp(timeStamp);
        jsapiAuthBO.setNonceStr(nonceStr);
        return jsapiAuthBO;
    }

    /**
     * Builds an unsaved row from authorization data. Only the first authorized agent is used, and
     * an empty or missing agent list throws DingTalkException. A corp-token failure or
     * ApiException is only logged, and the row is returned without a token or expiry.
     */
    private Ticket getTicket(Long companyId, String corpId, Suite suite, OapiServiceGetAuthInfoResponse authInfoResponse){
        List<OapiServiceGetAuthInfoResponse.Agent> agentList = authInfoResponse.getAuthInfo().getAgent();
        if (agentList == null || agentList.size() == 0) {
            log.error("[套件-票据]获取企业微应用数据失败,companyId={},suiteId={}",companyId,suite.getId());
            throw new DingTalkException("[套件-票据]获取企业微应用数据失败,companyId="+companyId);
        }
        OapiServiceGetAuthInfoResponse.Agent agent = agentList.get(0);
        Ticket ticket = new Ticket();
        ticket.setId(companyId);
        ticket.setCorpId(corpId);
        ticket.setAgentId(agent.getAgentid());
        ticket.setAppId(agent.getAppid());
        ticket.setSuiteId(suite.getId());
        try {
            OapiServiceGetCorpTokenResponse corpTokenResponse = AuthApi.getOapiServiceGetCorpToken(
                    corpId, suite.getSuiteKey(), suite.getSuiteSecret(), suite.getSuiteTicket());
            // A null response and a non-zero errcode both count as failure; the ternaries keep the
            // log call from dereferencing null.
            if (corpTokenResponse == null || corpTokenResponse.getErrcode() != 0L) {
                log.error("[套件-票据]获取企业accessToken失败,corpId={},suite={},errcode:{},errmsg:{}",
                        corpId, suite.getId(),
                        corpTokenResponse == null ? null : corpTokenResponse.getErrcode(),
                        corpTokenResponse == null ? null : corpTokenResponse.getErrmsg());
            }else{
                ticket.setAccessToken(corpTokenResponse.getAccessToken());
                ticket.setTokenExpireTime(
                        DateUtils.plusSeconds(
                                DateUtils.getCurrentDateTime(),
                                Math.toIntExact(corpTokenResponse.getExpiresIn())));
            }
        } catch (ApiException e) {
            log.error("[套件-票据]获取企业accessToken异常,corpId={},suite={}",corpId,suite);
        }
        return ticket;
    }

    /***
     * 获取jsapi鉴权密钥
     */
    private String getJsapiTicket(Long companyId, String accessToken) throws DingTalkException {
        // Cached per company, e.g. "ticket:jsapi:42"; a hit skips the remote call and ignores the
        // given access token.
        String cacheKey = JSAPI_TICKET_KEY_PREFIX + companyId;
        String object = CacheStrategy.getCachePersist().get(cacheKey);
        if (null != object) {
            return object;
        }
        try {
            OapiGetJsapiTicketResponse response = AuthApi.getJsapiTicketResponse(accessToken);
            if (response.getErrcode() != 0L) {
                log.error("[套件-票据]获取获取jsapi_ticket失败,companyId={},errcode:{},errmsg:{}",
                        companyId, response.getErrcode(), response.getErrmsg());
                throw new DingTalkException("[套件-票据]获取jsapi_ticket失败,errmsg=" + response.getErrmsg());
            }
            // The entry is kept 300 less than expiresIn, as with access tokens; a non-zero errcode
            // has already thrown, so a failed response is never cached.
            CacheStrategy.getCachePersist().put(cacheKey, response.getTicket(), response.getExpiresIn() - 300L);
            return response.getTicket();
        } catch (ApiException e) {
            log.error("[套件-票据]获取jsapi_ticket异常,companyId={},e", companyId, e);
            // The ApiException is not attached as a cause; its detail appears only in the log line
            // above.
            throw new DingTalkException("[套件-票据]获取jsapi_ticket异常");
        }
    }

    /**
     * 签名
     */
    private String sign(String ticket, String nonceStr, long timeStamp, String url) {
        // Fields are joined in the fixed order jsapi_ticket, noncestr, timestamp, url, with no
        // encoding. For example: "jsapi_ticket=T&noncestr=N&timestamp=12&url=U".
        String plain = "jsapi_ticket=" + ticket + "&noncestr=" + nonceStr + "&timestamp=" + String.valueOf(timeStamp) + "&url=" + url;
        try {
            // SHA-1 over the UTF-8 bytes of the joined string, giving 20 bytes, or 40 lowercase
            // hex characters.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.reset();
            sha1.update(plain.getBytes(StandardCharsets.UTF_8));
            return byteToHex(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * Each byte becomes two lowercase hex digits; Formatter treats a negative byte as unsigned, so
     * -1 gives "ff" and 10 gives "0a".
     */
    private String byteToHex(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        // The text is read before close because Formatter.toString throws FormatterClosedException
        // once the formatter is closed.
        formatter.close();
        return result;
    }

	/**
	 * Unlike the other token lookups, this one neither reads nor writes the cache or the row; it
	 * asks the suite's handle on every call. It throws when the suite is missing, when the handle
	 * returns null, or, as DingTalkException, when the API call fails.
	 */
	@Override
	public String getAccessToken(String corpId, Long suiteId) {
        Suite suite = suiteService.getSuiteById(suiteId);
		DingAssertUtils.notNull(suite, "suite未初始化,请检查");
		// 获取accessToken
		try {
            AccessTokenHandle accessTokenHandle = AccessTokenStrategyFactory.getAppType(suite.getAppType());
            AccessTokenBO accessTokenBO = accessTokenHandle.getAccessToken(suite, corpId);
            // A handle that gets no token answers null, which ends here as the same error.
            DingAssertUtils.notNull(accessTokenBO, "[套件-授权]获取accessToken异常");
            return accessTokenBO.getAccessToken();
		} catch (ApiException e) {
			log.error("[套件-授权]获取accessToken异常,corpId:{},异常:", corpId, e);
			throw new DingTalkException("[套件-授权]获取accessToken异常");
		}
	}
}
