/*
 * Wraps DingTalk authorization endpoints as static calls, each building a new
 * DefaultDingTalkClient for one endpoint URL, filling one request and returning the SDK response
 * as is, with ApiException passed up to the caller. No state is shared between calls beyond the
 * URL constants. Three ways of authenticating appear: suite key, secret and ticket for the service
 * endpoints, an access token for the scopes and jsapi ticket endpoints, and an app key and secret
 * carried inside the gettoken request itself.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiAuthScopesRequest;
import com.dingtalk.api.request.OapiGetJsapiTicketRequest;
import com.dingtalk.api.request.OapiGettokenRequest;
import com.dingtalk.api.request.OapiServiceGetAgentRequest;
import com.dingtalk.api.request.OapiServiceGetAuthInfoRequest;
import com.dingtalk.api.request.OapiServiceGetCorpTokenRequest;
import com.dingtalk.api.response.OapiAuthScopesResponse;
import com.dingtalk.api.response.OapiGetJsapiTicketResponse;
import com.dingtalk.api.response.OapiGettokenResponse;
import com.dingtalk.api.response.OapiServiceGetAgentResponse;
import com.dingtalk.api.response.OapiServiceGetAuthInfoResponse;
import com.dingtalk.api.response.OapiServiceGetCorpTokenResponse;
import com.taobao.api.ApiException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class AuthApi {
    private static final Logger log = LoggerFactory.getLogger(AuthApi.class);
    /**
     * 获取企业授权信息
     */
    private static String API_AUTH_INFO = DingTalkHost.HOST + "/service/get_auth_info";
    /**
     * 获取用户授权的应用权限
     */
    private static String API_AUTH_SCOPES = DingTalkHost.HOST + "/auth/scopes";
    /**
     * 企业经过服务商授权后,可获取到一个 jsapi_ticket,
     * jsapi_ticket 和 access_token 是开发者调用开放接口必须要交互的两个参数
     */
    private static String API_JSAPI_TICKET = DingTalkHost.HOST + "/get_jsapi_ticket";
    /**
     * 获取产品活得access_token
     */
    private static String API_GET_TOKEN = DingTalkHost.HOST + "/gettoken";
    /**
     * Unlike the URLs above, these two are public and final, so other classes can read them.
     */
    public final static String API_GET_CORP_TOKEN = DingTalkHost.HOST + "/service/get_corp_token";
    public final static String API_GET_AGENT = DingTalkHost.HOST + "/service/get_agent";

    /**
     * 获取企业授权信息
     *
     * @param authCorpId
     * @param suiteKey
     * @param suiteSecret
     * @param suiteTicket
     * @return
     */
    public static OapiServiceGetAuthInfoResponse getOapiServiceGetAuthInfo(String authCorpId, String suiteKey, String suiteSecret, String suiteTicket) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_AUTH_INFO);
        OapiServiceGetAuthInfoRequest request = new OapiServiceGetAuthInfoRequest();
        request.setAuthCorpid(authCorpId);
        // The four-argument execute authenticates with the suite key, secret and ticket instead of
        // an access token, while the corp id in the request picks the authorizing company.
        return client.execute(request, suiteKey, suiteSecret, suiteTicket);
    }

    /**
     * 获取微应用信息
     * 该接口用于获取授权企业单个微应用的详细信息
     *
     * @return
     */
    public static OapiServiceGetAgentResponse getOapiServiceGetAgent(String authCorpId, String suiteKey, String suiteSecret, String suiteTicket, String agentId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_GET_AGENT);
        OapiServiceGetAgentRequest request = new OapiServiceGetAgentRequest();
        request.setAuthCorpid(authCorpId);
        // The suite key goes both into the request body and to execute as a credential.
        request.setSuiteKey(suiteKey);
        request.setAgentid(agentId);
        return client.execute(request, suiteKey, suiteSecret, suiteTicket);
    }
    /**
     * 获取用户授权的权限数据，包括通讯录个人信息Email权限、成员信息读权限、企业邮箱个人信息读写权限等
     *
     * @return
     */
    public static OapiAuthScopesResponse getOapiUserGetuserinfo(String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_AUTH_SCOPES);
        OapiAuthScopesRequest request = new OapiAuthScopesRequest();
        // The request is switched to GET before execute, which here receives only the access
        // token.
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }
    /**
     * 获取企业凭证
     *
     * @param authCorpId
     * @param suiteKey
     * @param suiteSecret
     * @param suiteTicket
     * @return
     */
    public static OapiServiceGetCorpTokenResponse getOapiServiceGetCorpToken(String authCorpId, String suiteKey, String suiteSecret, String suiteTicket) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_GET_CORP_TOKEN);
        OapiServiceGetCorpTokenRequest request = new OapiServiceGetCorpTokenRequest();
        request.setAuthCorpid(authCorpId);
        // The corp id picks which authorizing company the returned corp token belongs to.
        return client.execute(request, suiteKey, suiteSecret, suiteTicket);
    }


    /**
     * 当开发者代替企业操作某些开放能力时需要带上jsapi_ticket和access_token，
     * 详见代替企业执行业务调用接口
     * 获取授权企业的jsapi_ticket
     *
     * @param accessToken
     * @return
     */
    public static OapiGetJsapiTicketResponse getJsapiTicketResponse(String accessToken) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_JSAPI_TICKET);
        OapiGetJsapiTicketRequest request = new OapiGetJsapiTicketRequest();
        // Only the access token is sent; the request carries no fields of its own.
        return client.execute(request, accessToken);
    }
    /**
     * 根据产品的customKey和customSecret获取Token
     *
     * @return
     */
    public static OapiServiceGetCorpTokenResponse getCustomKeyAndCustomSecret(String authCorpId, String customKey, String customSecret, String suiteTicket) throws ApiException {
        // Calls the same corp-token endpoint as getOapiServiceGetCorpToken, with the custom key
        // and secret in place of the suite key and secret.
        DefaultDingTalkClient client = new DefaultDingTalkClient(API_GET_CORP_TOKEN);
        OapiServiceGetCorpTokenRequest req = new OapiServiceGetCorpTokenRequest();
        req.setAuthCorpid(authCorpId);
        return client.execute(req, customKey, customSecret, "suiteTicket");
    }

    public static OapiGettokenResponse getCorpToken(String appKey, String appSecret) throws ApiException {
        DefaultDingTalkClient client = new DefaultDingTalkClient(API_GET_TOKEN);
        OapiGettokenRequest request = new OapiGettokenRequest();
        request.setAppkey(appKey);
        request.setAppsecret(appSecret);
        request.setHttpMethod("GET");
        // No token goes to execute, since the app key and secret set on the request are what this
        // call exchanges for a token.
        return client.execute(request);
    }

}
