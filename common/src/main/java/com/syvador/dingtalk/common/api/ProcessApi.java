package com.syvador.dingtalk.common.api;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiProcessSaveRequest;
import com.dingtalk.api.response.OapiProcessSaveResponse;
import com.taobao.api.ApiException;
import com.syvador.common.util.StringUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ProcessApi
 * @desc 审批
 */
public class ProcessApi {
    private static final Logger log = LoggerFactory.getLogger(ProcessApi.class);

    /**
     * 保存审批模板接口
     */
    public static final String SAVE_PROCESS_TEMPLATE_URL = DingTalkHost.HOST + "/topapi/process/save";

    /**
     * 保存审批模板
     * @param accessToken      访问凭证
     * @param processCode      审批模板code（为空时不传入）
     * @param formName         审批表单名称
     * @param formDesc         审批表单描述
     * @param agentId          应用的 agentId
     * @param formComponentVos 表单内控件列表
     * @return {@link OapiProcessSaveResponse}
     */
    public static OapiProcessSaveResponse saveProcessTemplate(String accessToken, String processCode, String formName, String formDesc,
                                                              Long agentId, List<OapiProcessSaveRequest.FormComponentVo> formComponentVos) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(SAVE_PROCESS_TEMPLATE_URL);
        OapiProcessSaveRequest req = new OapiProcessSaveRequest();
        OapiProcessSaveRequest.SaveProcessRequest saveProcessRequest = new OapiProcessSaveRequest.SaveProcessRequest();
        // Form editing is always disabled on templates saved through this method; callers have no
        // parameter to change it.
        saveProcessRequest.setDisableFormEdit(true);
        saveProcessRequest.setName(formName);
        saveProcessRequest.setDescription(formDesc);
        // processCode is sent only when it is not blank. Null, empty and whitespace-only values
        // all leave it unset.
        if (StringUtils.isNotBlank(processCode)) {
            saveProcessRequest.setProcessCode(processCode);
        }
        saveProcessRequest.setAgentid(agentId);
        saveProcessRequest.setFormComponentList(formComponentVos);
        req.setSaveProcessRequest(saveProcessRequest);
        // Errors reported by the server arrive in the response rather than as an exception, so the
        // caller has to inspect it.
        return client.execute(req, accessToken);
    }

}
