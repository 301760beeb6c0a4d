/*
 * Counterpart of CspaceInternalApi for access through an agent id: each method passes null as the
 * domain, so only the agent id, turned to text by the parent, reaches the request.
 */
package com.syvador.dingtalk.common.api;

import com.dingtalk.api.response.OapiCspaceGetCustomSpaceResponse;
import com.dingtalk.api.response.OapiCspaceGrantCustomSpaceResponse;
import com.taobao.api.ApiException;

/**
 * @description: 通过ISV接入再调用群空间相关方法
 */
public class CspaceIsvApi extends CspaceApi {

    /**
     * The three-argument call resolves to the parent overload, whose null check skips setting the
     * domain.
     */
    public static OapiCspaceGetCustomSpaceResponse getCorpSpace(String accessToken, Long agentId) throws ApiException {
        return getCorpSpace(accessToken, agentId, null);
    }

    public static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceAdd(String accessToken,Long agentId,
                                                                       String dingUserId) throws ApiException {
        return grantCorpSpaceAdd(accessToken,agentId,null,dingUserId);
    }

    public static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceDownLoad(String accessToken,Long agentId,
                                                                            String dingUserId,
                                                                            String fileIds) throws ApiException {
        // The file ids name comma-separated files or folders to download, and the grant covers the
        // root path for 3600 seconds.
        return grantCorpSpaceDownload(accessToken,agentId,null,dingUserId,fileIds);
    }
    public static OapiCspaceGrantCustomSpaceResponse grantCorpSpaceDelete(String accessToken,Long agentId, String dingUserId,
                                                                            String fileIds)throws ApiException {
        return grantCorpSpaceDelete(accessToken,agentId, null,dingUserId,fileIds);
    }

}
