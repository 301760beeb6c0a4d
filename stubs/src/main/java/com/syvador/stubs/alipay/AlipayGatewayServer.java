// Stand-in for the Alipay open-platform gateway (gateway.do) and the Alipay app's auth-code hand-off; see the class comment.
package com.syvador.stubs.alipay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands in for the Alipay open-platform gateway (gateway.do) that the program's DefaultAlipayClient
 * calls for the enterprise-code (corpCode) jobs, and for the Alipay client app that hands a user's
 * one-time auth code to the program.
 * <p>
 * Every call must carry an RSA2 signature made with the app's private key; it is checked with the
 * app's public key (alipay/app_public.txt). Every answer is signed with the stand-in's own private key
 * (alipay/gateway_private.txt), in the {"method_response":{...},"sign":"..."} form the SDK verifies
 * with the gateway public key (alipay/gateway_public.txt). Enterprises, employees, institutions with
 * their standards, quotas, auth codes and access tokens live in memory, starting from the enterprises
 * in alipay/enterprises.json (the one the program's alipay.enterpriseId names); an unknown id gets
 * code 40004 "Business Failed" with a sub_code and sub_msg.
 * <p>
 * Endpoints: POST/GET /gateway.do (the open API); GET /authcode?userId=&amp;userName=&amp;avatar= (a
 * fresh one-time auth code for that Alipay user, as plain text); GET /invite?code= (the sign page an
 * employee invite links to: marks the employee active).
 */
public class AlipayGatewayServer implements AutoCloseable {

    private static final String CHARSET = "UTF-8";

    private static final String SIGN_TYPE = "RSA2";

    private final HttpServer server;

    private final String appPublicKey = key("app_public");

    private final String gatewayPrivateKey = key("gateway_private");

    private final Map<String, JSONObject> enterprises = new ConcurrentHashMap<>();

    private final Map<String, JSONObject> employees = new ConcurrentHashMap<>();

    /**
     * Invite code -> employee id.
     */
    private final Map<String, String> invites = new ConcurrentHashMap<>();

    private final Map<String, JSONObject> institutions = new ConcurrentHashMap<>();

    private final Map<String, JSONObject> quotas = new ConcurrentHashMap<>();

    /**
     * Alipay users by user id, and the one-time auth codes and access tokens issued for them.
     */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();

    private final Map<String, String> authCodes = new ConcurrentHashMap<>();

    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    private AlipayGatewayServer(int port) throws IOException {
        for (Object e : JSON.parseArray(resource("enterprises.json"))) {
            enterprises.put(((JSONObject) e).getString("enterprise_id"), (JSONObject) e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gateway.do", this::gateway);
        server.createContext("/authcode", this::authCode);
        server.createContext("/invite", this::invite);
        server.start();
    }

    /**
     * Starts the stand-in on 127.0.0.1:port.
     */
    public static AlipayGatewayServer start(int port) throws IOException {
        return new AlipayGatewayServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void close() {
        stop();
    }

    public static void main(String[] args) throws IOException {
        AlipayGatewayServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18082);
        System.out.println("Alipay gateway stand-in on http://127.0.0.1:" + s.getPort() + "/gateway.do");
    }

    /**
     * A test key from stubs/src/main/resources/alipay/NAME.txt (base64, one line).
     */
    public static String key(String name) {
        return resource(name + ".txt");
    }

    private static String resource(String name) {
        try (InputStream in = AlipayGatewayServer.class.getResourceAsStream("/alipay/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void gateway(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        String method = params.getOrDefault("method", "");
        JSONObject res;
        try {
            // Only the signature is checked here; app_id, timestamp, charset and version are taken
            // as they come, whereas Alipay's gateway refuses an unknown app_id with
            // isv.invalid-app-id and a stale timestamp with isv.invalid-timestamp.
            if (!AlipaySignature.rsaCheckV2(new HashMap<>(params), appPublicKey, CHARSET, SIGN_TYPE)) {
                throw new AlipayApiException("bad signature");
            }
            String bizContent = params.get("biz_content");
            JSONObject biz = bizContent == null ? new JSONObject() : JSON.parseObject(bizContent);
            res = answer(method, biz, params, ex.getRequestHeaders().getFirst("Host"));
        } catch (AlipayApiException e) {
            res = error("40002", "Invalid Arguments", "isv.invalid-signature", "验签出错");
        } catch (Fail f) {
            res = error("40004", "Business Failed", f.subCode, f.getMessage());
        } catch (RuntimeException e) {
            // Alipay's gateway spells this sub_code isp.unknow-error; the stub writes
            // isp.unknown-error.
            res = error("20000", "Service Currently Unavailable", "isp.unknown-error", String.valueOf(e));
        }
        String body = res.toJSONString();
        String sign;
        try {
            sign = AlipaySignature.rsaSign(body, gatewayPrivateKey, CHARSET, SIGN_TYPE);
        } catch (AlipayApiException e) {
            throw new IOException(e);
        }
        send(ex, 200, "application/json;charset=utf-8",
                "{\"" + method.replace('.', '_') + "_response\":" + body + ",\"sign\":\"" + sign + "\"}");
    }

    /**
     * The business answer of one open-API method, from and into the in-memory records.
     */
    private JSONObject answer(String method, JSONObject biz, Map<String, String> params, String host) {
        JSONObject res = ok();
        switch (method) {
            case "alipay.commerce.ec.enterprise.create": {
                need(biz, "enterprise_name");
                JSONObject e = new JSONObject(true);
                e.put("enterprise_id", id("2088"));
                e.put("enterprise_name", biz.getString("enterprise_name"));
                e.put("out_biz_no", biz.getString("out_biz_no"));
                e.put("status", "NORMAL");
                e.put("gmt_create", now());
                enterprises.put(e.getString("enterprise_id"), e);
                return res.fluentPut("enterprise_id", e.getString("enterprise_id"));
            }
            case "alipay.commerce.ec.enterprise.info.query":
                return res.fluentPut("enterprise_info", enterprise(biz));
            case "alipay.commerce.ec.enterprise.info.modify":
                enterprise(biz).putAll(biz);
                return res;
            case "alipay.commerce.ec.enterprise.delete":
                enterprises.remove(enterprise(biz).getString("enterprise_id"));
                return res.fluentPut("enterprise_id", biz.getString("enterprise_id"));
            case "alipay.commerce.ec.employee.add": {
                enterprise(biz);
                need(biz, "employee_name");
                JSONObject e = new JSONObject(true);
                e.put("employee_id", id("4088"));
                e.put("enterprise_id", biz.getString("enterprise_id"));
                e.put("employee_name", biz.getString("employee_name"));
                e.put("employee_no", biz.getString("employee_no"));
                e.put("mobile", biz.getString("employee_mobile"));
                e.put("email", biz.getString("employee_email"));
                e.put("employee_cert_type", biz.getString("employee_cert_type"));
                e.put("employee_cert_no", biz.getString("employee_cert_no"));
                e.put("ALIPAY_OPEN_ID".equals(biz.getString("identity_type")) ? "open_id" : "user_id", biz.getString("identity"));
                e.put("role_list", biz.getJSONArray("role_list"));
                e.put("activate", "0");
                e.put("gmt_create", now());
                employees.put(e.getString("employee_id"), e);
                return res.fluentPut("employee_id", e.getString("employee_id"));
            }
            case "alipay.commerce.ec.employee.info.query":
                return res.fluentPut("employee_info", employee(biz));
            case "alipay.commerce.ec.employee.invite.query": {
                JSONObject e = employee(biz);
                String code = UUID.randomUUID().toString().replace("-", "");
                invites.put(code, e.getString("employee_id"));
                res.put("enterprise_id", e.getString("enterprise_id"));
                res.put("sign_url", "http://" + host + "/invite?code=" + code);
                return res.fluentPut("share_code", code);
            }
            case "alipay.ebpp.invoice.institution.create": {
                enterprise(biz);
                need(biz, "institution_name");
                JSONObject inst = new JSONObject(biz);
                inst.put("institution_id", id("3088"));
                JSONArray standardIds = new JSONArray();
                for (JSONObject s : objects(biz, "standard_info_list")) {
                    s.put("standard_id", "ExpenseTpl-" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase());
                    standardIds.add(new JSONObject(true).fluentPut("outer_source_id", s.getString("outer_source_id"))
                            .fluentPut("standard_id", s.getString("standard_id")));
                }
                JSONArray ruleIds = new JSONArray();
                for (JSONObject r : objects(biz, "issue_rule_info_list")) {
                    String outer = r.containsKey("outer_source_id") ? r.getString("outer_source_id") : r.getString("outerSourceId");
                    ruleIds.add(new JSONObject(true).fluentPut("outer_source_id", outer).fluentPut("issue_rule_id", id("7088")));
                }
                institutions.put(inst.getString("institution_id"), inst);
                res.put("institution_id", inst.getString("institution_id"));
                res.put("standard_id_info_list", standardIds);
                return res.fluentPut("issue_rule_id_info_list", ruleIds);
            }
            case "alipay.ebpp.invoice.institution.delete":
                institutions.remove(institution(biz).getString("institution_id"));
                return res.fluentPut("result", true);
            case "alipay.ebpp.invoice.institution.scope.modify":
                institution(biz).putAll(biz);
                return res.fluentPut("result", true);
            case "alipay.ebpp.invoice.expensecontrol.quota.create": {
                enterprise(biz);
                JSONObject q = new JSONObject(biz);
                q.put("quota_value", amount(biz, "quota_value"));
                q.put("quota_id", id("5088"));
                q.put("issue_batch_id", id("6088"));
                quotas.put(q.getString("quota_id"), q);
                return res.fluentPut("quota_id", q.getString("quota_id")).fluentPut("issue_batch_id", q.getString("issue_batch_id"));
            }
            case "alipay.ebpp.invoice.expensecontrol.quota.modify": {
                JSONObject q = find(quotas, biz.getString("quota_id"), "QUOTA_NOT_EXIST", "额度不存在");
                sameEnterprise(q, biz, "QUOTA_NOT_EXIST", "额度不存在");
                BigDecimal amount = amount(biz, "amount");
                String action = String.valueOf(biz.getString("action")).toUpperCase();
                if (!action.equals("INCREASE") && !action.equals("DECREASE")) {
                    throw new Fail("INVALID_PARAMETER", "action 只能是 INCREASE 或 DECREASE");
                }
                BigDecimal value = q.getBigDecimal("quota_value").add(action.equals("INCREASE") ? amount : amount.negate());
                if (value.signum() < 0) {
                    throw new Fail("QUOTA_NOT_ENOUGH", "额度不足");
                }
                q.put("quota_value", value);
                return res.fluentPut("success", true);
            }
            case "alipay.system.oauth.token": {
                // Only authorization_code is accepted, so the refresh_token issued below can never
                // be redeemed here, unlike Alipay, whose oauth.token method also takes grant_type
                // refresh_token.
                if (!"authorization_code".equals(params.get("grant_type"))) {
                    throw new Fail("isv.grant-type-invalid", "不支持的授权类型");
                }
                String userId = authCodes.remove(String.valueOf(params.get("code")));
                if (userId == null) {
                    // This refusal comes back as 40004 Business Failed, since every Fail is mapped
                    // there, while Alipay's gateway answers an invalid auth code with 40002
                    // Invalid Arguments and this same sub_code.
                    throw new Fail("isv.code-invalid", "授权码code无效");
                }
                String token = "authusrB" + UUID.randomUUID().toString().replace("-", "");
                accessTokens.put(token, userId);
                res.put("user_id", userId);
                res.put("access_token", token);
                res.put("expires_in", "1296000");
                res.put("refresh_token", "authusrR" + UUID.randomUUID().toString().replace("-", ""));
                res.put("re_expires_in", "2592000");
                return res.fluentPut("auth_start", now());
            }
            case "alipay.user.info.share": {
                String userId = accessTokens.get(String.valueOf(params.get("auth_token")));
                if (userId == null) {
                    // Alipay files aop.invalid-auth-token under 20001 Insufficient Token
                    // Permissions; this stub answers it as 40004 Business Failed.
                    throw new Fail("aop.invalid-auth-token", "无效的访问令牌");
                }
                return res.fluentPutAll(users.get(userId));
            }
            default:
                // Alipay's gateway reports isv.invalid-method under 40002 Invalid Arguments; here
                // it goes through Fail and comes back as 40004 Business Failed.
                throw new Fail("isv.invalid-method", "不存在的方法名: " + method);
        }
    }

    private JSONObject enterprise(JSONObject biz) {
        return find(enterprises, biz.getString("enterprise_id"), "ENTERPRISE_NOT_EXIST", "企业不存在");
    }

    /**
     * The employee named by employee_id, or else by user_id, open_id or mobile, within the given
     * enterprise when one is named.
     */
    private JSONObject employee(JSONObject biz) {
        String id = biz.getString("employee_id");
        for (String k : new String[]{"user_id", "open_id", "mobile"}) {
            for (JSONObject e : employees.values()) {
                if (id == null && biz.getString(k) != null && biz.getString(k).equals(e.getString(k))
                        && (biz.getString("enterprise_id") == null || biz.getString("enterprise_id").equals(e.getString("enterprise_id")))) {
                    id = e.getString("employee_id");
                }
            }
        }
        JSONObject e = find(employees, id, "EMPLOYEE_NOT_EXIST", "员工不存在");
        sameEnterprise(e, biz, "EMPLOYEE_NOT_EXIST", "员工不存在");
        find(enterprises, e.getString("enterprise_id"), "ENTERPRISE_NOT_EXIST", "企业不存在");
        return e;
    }

    private JSONObject institution(JSONObject biz) {
        JSONObject inst = find(institutions, biz.getString("institution_id"), "INSTITUTION_NOT_EXIST", "制度不存在");
        sameEnterprise(inst, biz, "INSTITUTION_NOT_EXIST", "制度不存在");
        return inst;
    }

    private static void sameEnterprise(JSONObject record, JSONObject biz, String subCode, String subMsg) {
        if (biz.getString("enterprise_id") != null && !biz.getString("enterprise_id").equals(record.getString("enterprise_id"))) {
            throw new Fail(subCode, subMsg);
        }
    }

    private static JSONObject find(Map<String, JSONObject> records, String id, String subCode, String subMsg) {
        JSONObject record = id == null ? null : records.get(id);
        if (record == null) {
            throw new Fail(subCode, subMsg + ": " + id);
        }
        return record;
    }

    private static void need(JSONObject biz, String name) {
        if (biz.getString(name) == null || biz.getString(name).trim().isEmpty()) {
            throw new Fail("isv.missing-parameter", "缺少必选参数: " + name);
        }
    }

    private static BigDecimal amount(JSONObject biz, String name) {
        need(biz, name);
        try {
            return new BigDecimal(biz.getString(name));
        } catch (NumberFormatException e) {
            throw new Fail("isv.invalid-parameter", "参数有误: " + name);
        }
    }

    /**
     * The objects of a list in biz_content (none when it is absent), themselves, not copies.
     */
    private static List<JSONObject> objects(JSONObject biz, String name) {
        JSONArray array = biz.getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /**
     * GET /authcode?userId=&amp;userName=&amp;avatar= : what the Alipay app hands the program after the
     * user agrees, a fresh one-time auth code for that user.
     */
    private void authCode(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        String userId = q.get("userId");
        if (userId == null || userId.isEmpty()) {
            send(ex, 400, "text/plain;charset=utf-8", "userId is required");
            return;
        }
        JSONObject user = users.computeIfAbsent(userId, k -> new JSONObject(true).fluentPut("user_id", k));
        if (q.get("userName") != null) {
            user.put("user_name", q.get("userName"));
            user.put("nick_name", q.get("userName"));
        }
        if (q.get("avatar") != null) {
            user.put("avatar", q.get("avatar"));
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        authCodes.put(code, userId);
        send(ex, 200, "text/plain;charset=utf-8", code);
    }

    /**
     * GET /invite?code= : the employee opens the invite link and signs; the employee becomes active.
     */
    private void invite(HttpExchange ex) throws IOException {
        String employeeId = invites.remove(String.valueOf(params(ex).get("code")));
        JSONObject e = employeeId == null ? null : employees.get(employeeId);
        if (e == null) {
            send(ex, 404, "text/plain;charset=utf-8", "invite not found");
            return;
        }
        e.put("activate", "1");
        send(ex, 200, "text/plain;charset=utf-8", "signed: " + employeeId);
    }

    /**
     * Query-string and form-body parameters together (the SDK puts the protocol parameters in the URL
     * and biz_content in the body).
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decode(body, params);
        }
        return params;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Success always carries code 10000 with msg Success, the same pair Alipay's gateway uses, so
     * callers that test only the code see no difference.
     */
    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("code", "10000").fluentPut("msg", "Success");
    }

    private static JSONObject error(String code, String msg, String subCode, String subMsg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg)
                .fluentPut("sub_code", subCode).fluentPut("sub_msg", subMsg);
    }

    /**
     * A new id: the prefix and 12 random digits.
     */
    private static String id(String prefix) {
        return prefix + String.format("%012d", ThreadLocalRandom.current().nextLong(1_000_000_000_000L));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A business refusal: answered as 40004 "Business Failed" with this sub_code and sub_msg.
     */
    private static class Fail extends RuntimeException {
        private final String subCode;

        Fail(String subCode, String subMsg) {
            super(subMsg);
            this.subCode = subCode;
        }
    }
}
