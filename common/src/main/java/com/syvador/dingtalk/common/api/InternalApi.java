/*
 * Wraps three app-store in-app purchase endpoints: fetching purchase-page information for a goods
 * code, reading an order's details, and notifying that an order is finished. Each method builds a
 * new client on its own URL, sets a single business parameter and an explicit HTTP method, then
 * runs the request with the caller's access token. The methods share no state and may be called in
 * any order.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiAppstoreInternalOrderFinishRequest;
import com.dingtalk.api.request.OapiAppstoreInternalOrderGetRequest;
import com.dingtalk.api.request.OapiAppstoreInternalSkupageGetRequest;
import com.dingtalk.api.response.OapiAppstoreInternalOrderFinishResponse;
import com.dingtalk.api.response.OapiAppstoreInternalOrderGetResponse;
import com.dingtalk.api.response.OapiAppstoreInternalSkupageGetResponse;
import com.taobao.api.ApiException;

/**
 * InternalApi
 * @desc 应用内购相关接口
 */
public class InternalApi {

    /**
     * 获取购买页信息
     */
    private static final String API_GET_SKUPAGE = DingTalkHost.HOST + "/topapi/appstore/internal/skupage/get";
    /**
     * 获取订单详情
     */
    private static final String API_ORDER_GET = DingTalkHost.HOST + "/topapi/appstore/internal/order/get";
    /**
     * 通知订单完成
     */
    private static final String API_ORDER_FINISH = DingTalkHost.HOST + "/topapi/appstore/internal/order/finish";

    /**
     * 获取购买页信息
     * @param accessToken 访问Token
     * @param goodsCode   商品编码
     * @return {@link OapiAppstoreInternalSkupageGetResponse}
     * @throws ApiException
     */
    public static OapiAppstoreInternalSkupageGetResponse getSkuPageUrl(String accessToken, String goodsCode) throws ApiException {
        // Each call gets its own client bound to the purchase-page URL; nothing is reused across
        // calls.
        DingTalkClient client = new DefaultDingTalkClient(API_GET_SKUPAGE);
        OapiAppstoreInternalSkupageGetRequest request = new OapiAppstoreInternalSkupageGetRequest();
        request.setGoodsCode(goodsCode);
        // The HTTP method is set explicitly on each request: the two read calls use GET.
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }

    /**
     * 通知订单完成
     * @param accessToken 访问Token
     * @param bizOrderId  业务订单id
     * @return {@link OapiAppstoreInternalOrderFinishResponse}
     * @throws ApiException
     */
    public static OapiAppstoreInternalOrderFinishResponse orderFinish(String accessToken, Long bizOrderId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_ORDER_FINISH);
        OapiAppstoreInternalOrderFinishRequest request = new OapiAppstoreInternalOrderFinishRequest();
        request.setBizOrderId(bizOrderId);
        // Finishing an order is the only call here that changes order state, and it is the only
        // one sent as POST.
        request.setHttpMethod("POST");
        return client.execute(request, accessToken);
    }

    /**
     * 获取订单详情
     * @param accessToken 访问Token
     * @param bizOrderId  业务订单id
     * @return {@link OapiAppstoreInternalOrderGetResponse}
     * @throws ApiException
     */
    public static OapiAppstoreInternalOrderGetResponse getOrderDetail(String accessToken, Long bizOrderId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_ORDER_GET);
        OapiAppstoreInternalOrderGetRequest request = new OapiAppstoreInternalOrderGetRequest();
        // The order id is passed through unchanged; a null id is not checked here and goes to the
        // client as given.
        request.setBizOrderId(bizOrderId);
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }

}
