/*
 * Wraps four DingTalk user endpoints: a paged list of a department's users, one user's details,
 * the user id behind a login code, and the organisation's staff count. Each method builds a new
 * client for a URL prefixed with DingTalkHost.HOST, fills the request, sends it as GET and
 * executes it with the access token. ApiException passes to the caller, and the response is
 * returned without any check of its result fields.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiUserGetOrgUserCountRequest;
import com.dingtalk.api.request.OapiUserGetRequest;
import com.dingtalk.api.request.OapiUserGetuserinfoRequest;
import com.dingtalk.api.request.OapiUserListbypageRequest;
import com.dingtalk.api.response.OapiUserGetOrgUserCountResponse;
import com.dingtalk.api.response.OapiUserGetResponse;
import com.dingtalk.api.response.OapiUserGetuserinfoResponse;
import com.dingtalk.api.response.OapiUserListbypageResponse;
import com.taobao.api.ApiException;

/**
 * 通讯录用户相关api封装
 */
public class UserApi {
    /**
     * 获取部门用户详情(分页)
     */
    private static final String API_USER_LIST_BY_PAGE = DingTalkHost.HOST + "/user/listbypage";
    /**
     * 获取用户详情
     */
    private static final String API_USER_GET = DingTalkHost.HOST + "/user/get";
    /**
     * 通过免登授权码获取用户userid
     */
    private static final String API_USER_GET_USER_INFO = DingTalkHost.HOST + "/user/getuserinfo";
    /**
     * 获取企业员工人数
     */
    private static final String API_USER_ORG_USER_COUNT = DingTalkHost.HOST + "/user/get_org_user_count";

    /**
     * 分页获取部门用户详情
     *
     * @param accessToken
     * @param deptId      钉钉部门id
     * @param size        每页条数
     * @param offset      偏移量
     * @return
     */
    public static OapiUserListbypageResponse getOapiUserList(String accessToken, Long deptId, Long size, Long offset) throws ApiException {
        // A new client on each call keeps the calls independent of one another.
        DingTalkClient client = new DefaultDingTalkClient(API_USER_LIST_BY_PAGE);
        OapiUserListbypageRequest request = new OapiUserListbypageRequest();
        // The department id goes as a Long here, whereas the department calls send it as a string.
        request.setDepartmentId(deptId);
        // offset and size are passed straight through. There is no paging logic here, so looping
        // over pages is the caller's job.
        request.setOffset(offset);
        request.setSize(size);
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }

    /**
     * 获取用户详情
     *
     * @param accessToken
     * @param dingUserId  钉钉用户id
     * @return
     */
    public static OapiUserGetResponse getOapiUserGetDetail(String accessToken, String dingUserId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_USER_GET);
        OapiUserGetRequest request = new OapiUserGetRequest();
        request.setUserid(dingUserId);
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }

    /**
     * 通过免登授权码获取用户userid
     *
     * @param accessToken
     * @param code        免登授权码
     * @return
     */
    public static OapiUserGetuserinfoResponse getOapiUserGetuserinfo(String accessToken, String code) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_USER_GET_USER_INFO);
        OapiUserGetuserinfoRequest request = new OapiUserGetuserinfoRequest();
        // Only the code and the token are sent, and nothing here caches the answer, so each call
        // makes a request.
        request.setCode(code);
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }

    /**
     * 获取企业员工人数
     *
     * @param accessToken
     * @param onlyActive  0: 包含未激活员工 1: 只包含激活员工
     * @return
     */
    public static OapiUserGetOrgUserCountResponse getOapiOrgUserCount(String accessToken, long onlyActive) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_USER_ORG_USER_COUNT);
        OapiUserGetOrgUserCountRequest request = new OapiUserGetOrgUserCountRequest();
        // onlyActive is a primitive long, so it is never null; whatever value the caller passes is
        // sent as given.
        request.setOnlyActive(onlyActive);
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }
}
