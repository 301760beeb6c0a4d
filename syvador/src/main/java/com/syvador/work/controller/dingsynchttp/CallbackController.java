/*
 * Receives DingTalk push callbacks at POST /dingCallback, decrypts them, stores the pushed rows
 * and answers with an encrypted success map. dingCallback chooses a handler by EventType:
 * SYNC_HTTP_PUSH_HIGH pushes are written to the OpenSyncBizData table and SYNC_HTTP_PUSH_MEDIUM
 * pushes to OpenSyncBizDataMedium. Both handlers convert each item with paramConvert. They switch
 * the dynamic data source to dpsDataSource for the write and set masterDataSource back afterwards.
 * A separate GET /test endpoint runs TestService.test.
 */
package com.syvador.work.controller.dingsynchttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.oapi.lib.aes.DingTalkEncryptor;
import com.google.common.collect.Lists;
import com.syvador.common.util.BeanUtils;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizDataMedium;
import com.syvador.dingtalk.dps.config.database.DynamicDataSource;
import com.syvador.dingtalk.dps.dao.OpenSyncBizDataMapper;
import com.syvador.dingtalk.dps.dao.OpenSyncBizDataMediumMapper;
import com.syvador.web.jackson.JsonUtil;
import com.syvador.work.config.annotation.NotNeedLogin;
import com.syvador.work.config.annotation.PassToken;
import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.service.TestService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/")
public class CallbackController {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Resource
    private OpenSyncBizDataMapper openSyncBizDataMapper;
    @Resource
    private OpenSyncBizDataMediumMapper openSyncBizDataMediumMapper;
    @Resource
    private TransactionTemplate transactionTemplate;

    // 加解密的签名校验Token
    @Value("${dingtalk.callback.token}")
    private String TOKEN;
    // 数据加密密钥
    @Value("${dingtalk.callback.aes-key}")
    private String ENCODE_AES_KEY;

    // 加解密需要用到的AppKey
    @Value("${dingtalk.callback.suite-key}")
    private String APPKEY;
    private static final String EVENT_CHECK_CREATE_SUITE_URL = "check_create_suite_url";
    private static final String EVENT_CHECK_UPDATE_SUITE_URL = "check_update_suite_url";
    private static final String EVENT_SUITE_TICKET = "suite_ticket";
    private static final String EVENT_TMP_AUTH_CODE = "tmp_auth_code";

    /**
     * dingCallback matches these EventType values exactly, case included, to pick the table a push
     * is written to.
     */
    private static final String SYNC_HTTP_PUSH_HIGH = "SYNC_HTTP_PUSH_HIGH";
    private static final String SYNC_HTTP_PUSH_MEDIUM = "SYNC_HTTP_PUSH_MEDIUM";

    @Resource
    private TestService testService;

    @NotNeedLogin
    @PassToken
    @GetMapping("/test")
    public ServiceResult test() throws Exception {
        testService.test();
        return ServiceResult.getSuccessResult("222");
    }

    @PostMapping("dingCallback")
    @NotNeedLogin
    @PassToken
    public Object dingCallback(@RequestParam("signature") String signature,
                               @RequestParam("timestamp") Long timestamp,
                               @RequestParam("nonce") String nonce,
                               @RequestBody(required = false) JSONObject body) {
        // params records the raw request, body included, for both the start log and the failure
        // log in the catch.
        String params = "signature:" + signature
                + " timestamp:" + timestamp
                + " nonce:" + nonce
                + " body:" + body;
        try {
            log.info("begin callback:" + params);
            // 1、从body中解析出加密字符串Encrypt
            DingTalkEncryptor dingTalkEncryptor = new DingTalkEncryptor(TOKEN, ENCODE_AES_KEY, APPKEY);
            // The body is optional in the mapping, so a request without one throws a
            // NullPointerException here; the catch below answers it with fail.
            String encrypt = body.getString("encrypt");
            // 2、对收到的加密字符串解密
            String plainText = dingTalkEncryptor.getDecryptMsg(signature, timestamp.toString(), nonce, encrypt);
            // 3、根据解密后明文中的EventType区分事件类型，并作相应的处理
            JSONObject callBackContent = JSON.parseObject(plainText);
            log.info("回调解密数据:{}",plainText);
            // EventType is read from the decrypted JSON. Any other type is stored nowhere but
            // still gets the encrypted success reply.
            String eventType = callBackContent.getString("EventType");
            if (SYNC_HTTP_PUSH_HIGH.equals(eventType)) {
                 updateBizData(callBackContent);
            } else if (SYNC_HTTP_PUSH_MEDIUM.equals(eventType)) {
                updateBizDataMedium(callBackContent);

            }
            // A storage error in updateBizData or updateBizDataMedium is logged and thrown on, so a
            // push whose rows failed to save is answered "fail" below and not acknowledged.
            return dingTalkEncryptor.getEncryptedMap("success", timestamp, nonce);
        } catch (Exception e) {
            // Any exception from decryption, parsing or storage ends here, and the plain string
            // fail is returned unencrypted instead of the encrypted map.
            log.error("process callback fail." + params, e);
            return "fail";
        }
    }

    /**
     * Saves a SYNC_HTTP_PUSH_HIGH batch. Every element of the bizData array must be a JSON object,
     * because the cast below throws otherwise.
     */
    private void updateBizData(JSONObject callBackContent) {
        // The source is switched before the transaction starts, so the mapper calls inside it go
        // to dpsDataSource. The finally block sets masterDataSource back whether the save succeeds
        // or throws.
        DynamicDataSource.resetDataSource("dpsDataSource");
        try {
            // A missing bizData field gives null here, and the forEach below then throws; that
            // exception is logged and rethrown like a storage error.
            JSONArray bizDataArray = callBackContent.getJSONArray("bizData");
            List<OpenSyncBizData> openSyncBizDataList = Lists.newArrayList();
            // The deletes and the batch insert share one transaction, so a failed insert leaves
            // the old rows in place.
            transactionTemplate.executeWithoutResult(status -> {
                bizDataArray.forEach(bizData -> {
                    OpenSyncBizData openSyncBizData = paramConvert((JSONObject) bizData);
                    // Each item first deletes any stored row matching it by the subscribe, corp
                    // and biz key, then by id, so the single insert after the loop leaves no older
                    // copy beside it.
                    openSyncBizDataMapper.deleteByUkSubscribeCorpBiz(openSyncBizData);
                    openSyncBizDataMapper.deleteById(openSyncBizData.getId());
                    openSyncBizDataList.add(openSyncBizData);
                });
                // One batch insert for the whole list runs only after every item has been
                // converted and its old rows deleted.
                openSyncBizDataMapper.insertBizData(openSyncBizDataList);
            });
        } catch (Exception e) {
            log.error("updateBizData更新回调数据失败:{}", JsonUtil.obj2String(callBackContent), e);
            throw e;
        }finally {
            DynamicDataSource.resetDataSource("masterDataSource");
        }
    }

    /**
     * Follows the same flow as updateBizData for SYNC_HTTP_PUSH_MEDIUM batches, but writes
     * OpenSyncBizDataMedium rows through their own mapper, in one transaction on dpsDataSource.
     */
    private void updateBizDataMedium(JSONObject callBackContent) {
        DynamicDataSource.resetDataSource("dpsDataSource");
        try {
            JSONArray bizDataArray = callBackContent.getJSONArray("bizData");
            List<OpenSyncBizDataMedium> openSyncBizDataMediumList = Lists.newArrayList();
            transactionTemplate.executeWithoutResult(status -> {
                bizDataArray.forEach(bizData -> {
                    OpenSyncBizData openSyncBizData = paramConvert((JSONObject) bizData);
                    OpenSyncBizDataMedium openSyncBizDataMedium = new OpenSyncBizDataMedium();
                    // paramConvert builds only the common entity, so its properties are copied
                    // into a medium entity before the deletes and the insert use it.
                    BeanUtils.copyProperties(openSyncBizData, openSyncBizDataMedium);
                    openSyncBizDataMediumMapper.deleteByUkSubscribeCorpBiz(openSyncBizDataMedium);
                    openSyncBizDataMediumMapper.deleteById(openSyncBizDataMedium.getId());
                    openSyncBizDataMediumList.add(openSyncBizDataMedium);
                });
                openSyncBizDataMediumMapper.insertBizData(openSyncBizDataMediumList);
            });
        } catch (Exception e) {
            log.error("updateBizDataMedium更新回调数据失败:{}", JsonUtil.obj2String(callBackContent), e);
            throw e;
        } finally {
            DynamicDataSource.resetDataSource("masterDataSource");
        }
    }

    /**
     * Maps one snake_case bizData object onto an OpenSyncBizData, field by field. Missing numbers
     * are handled differently: biz_type uses getIntValue and becomes 0, while id, open_cursor and
     * status use the boxed getters and stay null. For example, an item without id gives deleteById
     * a null id.
     */
    private OpenSyncBizData paramConvert(JSONObject bizData) {
        int bizType = bizData.getIntValue("biz_type");
        String subscribeId = bizData.getString("subscribe_id");
        String bizId = bizData.getString("biz_id");
        Long openCursor = bizData.getLong("open_cursor");
        Long id = bizData.getLong("id");
        // Dates use fastjson's conversion; a value it cannot parse throws, and the caller's catch
        // skips the whole batch and answers the push with "fail".
        Date gmtCreate = bizData.getDate("gmt_create");
        Date gmtModified = bizData.getDate("gmt_modified");
        Integer status = bizData.getInteger("status");
        // biz_data is taken as a string and stored without being parsed.
        String innerBizData = bizData.getString("biz_data");
        String corpId = bizData.getString("corp_id");
        OpenSyncBizData openSyncBizData = new OpenSyncBizData();
        openSyncBizData.setId(id);
        openSyncBizData.setBizData(innerBizData);
        openSyncBizData.setBizType(bizType);
        openSyncBizData.setCorpId(corpId);
        openSyncBizData.setGmtCreate(gmtCreate);
        openSyncBizData.setGmtModified(gmtModified);
        openSyncBizData.setOpenCursor(openCursor);
        openSyncBizData.setStatus(status);
        openSyncBizData.setSubscribeId(subscribeId);
        openSyncBizData.setBizId(bizId);
        return openSyncBizData;
    }

}
