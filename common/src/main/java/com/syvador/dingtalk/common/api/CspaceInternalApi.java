/*
 * Exposes CspaceApi's protected space lookup and grant helpers publicly for a custom space named
 * by domain, passing null as the agent id each time so the parent's null checks leave it off the
 * request.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.response.OapiCspaceGetCustomSpaceResponse;
import com.dingtalk.api.response.OapiCspaceGrantCustomSpaceResponse;
import com.taobao.api.ApiException;

/**
 * @description:  企业内部调用群空间相关方法
 */
public class CspaceInternalApi extends CspaceApi {

    /**
     * With three arguments the call resolves by arity to the parent overload that takes a Long
     * agent id.
     */
    public static OapiCspaceGetCustomSpaceResponse getCorpSpace(String accessToken, String domain) throws ApiException {
        return getCorpSpace(accessToken,null, domain);
    }

    public static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceAdd(String accessToken,String domain, String dingUserId) throws ApiException {
        return grantCorpSpaceAdd(accessToken,null,domain,dingUserId);
    }

    /**
     * The grant goes through the parent helper, which fixes the path to "/" and the duration to
     * 3600 seconds.
     */
    public static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceDownLoad(String accessToken,String domain, String dingUserId,
                                                                            String fileIds) throws ApiException {
        return grantCorpSpaceDownload(accessToken,null,domain,dingUserId,fileIds);
    }
    public static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceDelete(String accessToken,String domain, String dingUserId,
                                                                            String fileIds)throws ApiException {
        return grantCorpSpaceDelete(accessToken,null,domain,dingUserId,fileIds);
    }
}
