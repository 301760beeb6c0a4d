package com.syvador.stubs.dingtalk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.oapi.lib.aes.DingTalkEncryptor;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for DingTalk's sync HTTP push (SYNC_HTTP_PUSH_HIGH / _MEDIUM): builds the push body
 * for the corp in dingtalk/directory.json, encrypts it with the callback keys there (token
 * stubtoken, owner key = suite key), posts it to the program's /dingCallback and decrypts the
 * answer. Presets (named after their syncAction): suite_ticket (biz_type 2), org_suite_auth,
 * org_suite_relieve (4), user_add_org, user_modify_org, user_leave_org (13, biz_id = userid),
 * org_dept_create, org_dept_modify, org_dept_remove (14, biz_id = department id).
 * Run: main baseUrl HIGH|MEDIUM preset [bizId]  or  main baseUrl HIGH|MEDIUM bizType bizId bizDataJson|preset.
 */
public class DingTalkPush {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    public static void main(String[] args) throws Exception {
        boolean preset = args.length <= 4;
        String answer = preset
                ? push(args[0], args[1], args[2], args.length > 3 ? args[3] : null)
                : push(args[0], args[1], Integer.parseInt(args[2]), args[3], args[4].trim().startsWith("{") ? args[4] : bizData(args[4], args[3]));
        System.out.println(answer);
    }

    /** Pushes a preset; bizId picks the user or department (default: the corp id, the admin, the root). */
    public static String push(String baseUrl, String level, String preset, String bizId) throws Exception {
        Directory dir = Directory.load();
        if (bizId == null) {
            bizId = preset.startsWith("user_") ? dir.admin().getString("userid") : preset.startsWith("org_dept_") ? "1"
                    : preset.equals("suite_ticket") ? dir.suite().getString("suiteId") : dir.corpId();
        }
        int bizType = preset.equals("suite_ticket") ? 2 : preset.startsWith("org_suite_") ? 4 : preset.startsWith("user_") ? 13 : 14;
        return push(baseUrl, level, bizType, bizId, bizData(preset, bizId));
    }

    /** Pushes one biz_data record and returns the program's decrypted answer ("success"), or its plain answer. */
    public static String push(String baseUrl, String level, int bizType, String bizId, String bizData) throws Exception {
        Directory dir = Directory.load();
        long now = System.currentTimeMillis();
        long id = SEQ.incrementAndGet();
        JSONObject item = new JSONObject(true).fluentPut("gmt_create", now).fluentPut("biz_type", bizType).fluentPut("open_cursor", id)
                .fluentPut("subscribe_id", dir.suite().getString("suiteId") + "_0").fluentPut("id", id).fluentPut("gmt_modified", now)
                .fluentPut("biz_id", bizId).fluentPut("biz_data", bizData).fluentPut("corp_id", dir.corpId()).fluentPut("status", 0);
        String body = new JSONObject(true).fluentPut("EventType", "SYNC_HTTP_PUSH_" + level.toUpperCase())
                .fluentPut("bizData", List.of(item)).toJSONString();
        JSONObject keys = dir.root.getJSONObject("callback");
        DingTalkEncryptor encryptor = new DingTalkEncryptor(keys.getString("token"), keys.getString("aesKey"), dir.suite().getString("suiteKey"));
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        Map<String, String> enc = encryptor.getEncryptedMap(body, now, nonce);
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl.replaceAll("/$", "") + "/dingCallback?signature=" + enc.get("msg_signature")
                        + "&timestamp=" + now + "&nonce=" + nonce))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new JSONObject().fluentPut("encrypt", enc.get("encrypt")).toJSONString())).build();
        // The push is sent once: an error or an unexpected answer is handed back as it is with no
        // retry, whereas DingTalk pushes again when the program does not answer success.
        String answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        JSONObject reply = answer.trim().startsWith("{") ? JSON.parseObject(answer) : null;
        if (reply == null || !reply.containsKey("encrypt")) {
            return answer;
        }
        return encryptor.getDecryptMsg(reply.getString("msg_signature"), reply.getString("timeStamp"), reply.getString("nonce"), reply.getString("encrypt"));
    }

    /** biz_data of a preset, from the directory: the user/department as /user/get and /department/get answer it. */
    public static String bizData(String preset, String bizId) {
        Directory dir = Directory.load();
        JSONObject data;
        switch (preset) {
            case "suite_ticket":
                // A suite ticket goes out only when this is run, with a fresh random value each
                // time, whereas DingTalk pushes new suite tickets to the program on its own
                // schedule.
                data = new JSONObject().fluentPut("suiteTicket", "ticket" + UUID.randomUUID().toString().replace("-", ""));
                break;
            case "org_suite_auth":
                data = dir.authInfo().fluentPut("auth_scope", new JSONObject().fluentPut("errcode", 0).fluentPut("auth_org_scopes", dir.orgScopes()));
                break;
            case "user_add_org":
            case "user_modify_org":
                data = dir.userGet(require(dir.user(bizId), bizId)).fluentPut("errcode", 0);
                break;
            case "org_dept_create":
            case "org_dept_modify":
                data = dir.deptGet(require(dir.dept(Long.parseLong(bizId)), bizId)).fluentPut("errcode", 0);
                break;
            case "org_suite_relieve":
            case "user_leave_org":
            case "org_dept_remove":
                data = new JSONObject();
                break;
            default:
                throw new IllegalArgumentException("unknown preset " + preset);
        }
        return data.fluentPut("syncAction", preset).toJSONString();
    }

    private static JSONObject require(JSONObject found, String bizId) {
        if (found == null) {
            throw new IllegalArgumentException("not in dingtalk/directory.json: " + bizId);
        }
        return found;
    }
}
