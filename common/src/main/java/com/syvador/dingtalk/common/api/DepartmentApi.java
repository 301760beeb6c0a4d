/*
 * Wraps three DingTalk department endpoints, each URL built on DingTalkHost.HOST: one department's
 * details, its sub-departments, and its chain of parent departments. Every method creates a new
 * client for its URL, puts the department id on the request as a string, sends it as GET and
 * executes it with the access token. ApiException passes straight to the caller.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiDepartmentGetRequest;
import com.dingtalk.api.request.OapiDepartmentListParentDeptsByDeptRequest;
import com.dingtalk.api.request.OapiDepartmentListRequest;
import com.dingtalk.api.response.OapiDepartmentGetResponse;
import com.dingtalk.api.response.OapiDepartmentListParentDeptsByDeptResponse;
import com.dingtalk.api.response.OapiDepartmentListResponse;
import com.taobao.api.ApiException;

/**
 * 通讯录部门相关api封装
 */
public class DepartmentApi {
    /**
     * 获取部门详情
     */
    private static final String API_DEPARTMENT_GET = DingTalkHost.HOST + "/department/get";
    /**
     * 获取子部门列表
     */
    private static final String API_DEPARTMENT_LIST = DingTalkHost.HOST + "/department/list";
    /**
     * 查询部门的所有上级父部门路径
     */
    private static final String API_DEPARTMENT_PARENT_IDS = DingTalkHost.HOST + "/department/list_parent_depts_by_dept";

    /**
     * 获取部门详情
     *
     * @param accessToken
     * @param deptId      钉钉部门id
     * @return
     */
    public static OapiDepartmentGetResponse getOapiDepartmentDetail(String accessToken, String deptId) throws ApiException {
        // A new client on each call means no client state is shared between calls. The URL itself
        // is fixed when the class loads.
        DingTalkClient client = new DefaultDingTalkClient(API_DEPARTMENT_GET);
        OapiDepartmentGetRequest request = new OapiDepartmentGetRequest();
        request.setId(deptId);
        // The request is sent as GET, and the token goes to execute rather than onto the request.
        request.setHttpMethod("GET");
        // The raw response is returned unchecked, so callers must inspect its result fields
        // themselves.
        return client.execute(request, accessToken);
    }

    /**
     * 获取子部门列表
     *
     * @param accessToken
     * @param deptId      钉钉部门id
     * @return
     */
    public static OapiDepartmentListResponse getOapiDepartmentList(String accessToken, Long deptId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_DEPARTMENT_LIST);
        OapiDepartmentListRequest request = new OapiDepartmentListRequest();
        // String.valueOf turns a null deptId into the text "null" rather than throwing.
        request.setId(String.valueOf(deptId));
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }

    /**
     * 查询部门的所有上级父部门路径(从本部门到根部门)
     *
     * @param accessToken
     * @param deptId      钉钉部门id
     * @return
     */
    public static OapiDepartmentListParentDeptsByDeptResponse getDepartmentParentIds(String accessToken, Long deptId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(API_DEPARTMENT_PARENT_IDS);
        OapiDepartmentListParentDeptsByDeptRequest request = new OapiDepartmentListParentDeptsByDeptRequest();
        request.setId(String.valueOf(deptId));
        request.setHttpMethod("GET");
        return client.execute(request, accessToken);
    }
}
