package com.syvador.stubs.dingtalk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Stand-in for the DingTalk open API (oapi.dingtalk.com) on 127.0.0.1, answering the endpoints the
 * program calls through the DingTalk SDK from the corp in dingtalk/directory.json. It issues
 * access tokens (/gettoken for the app key, /service/get_corp_token for the suite) and jsapi
 * tickets and checks them on later calls; keeps what is sent to it (messages, process templates,
 * files, space grants); answers app-store orders as unpaid. Its own endpoints: GET /_stub/code?userid=
 * (a one-time free-login code, standing in for the DingTalk client), GET /_stub/sent (what was sent),
 * GET /_stub/jsapi_verify?url=&nonceStr=&timeStamp=&signature= (the client's dd.config check).
 * Run: main [port] (default 18081), or start(port) from tests.
 */
public class DingTalkServer {

    private static final long EXPIRES_IN = 7200;

    private final Directory dir = Directory.load();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Function<Req, JSONObject>> apis = new HashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> tickets = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Long, byte[]>> uploads = new ConcurrentHashMap<>();
    private final Map<String, Long> uploadChunkNumbers = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> media = new ConcurrentHashMap<>();
    private final List<JSONObject> sent = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong(1);

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("DingTalk stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : "18081"));
    }

    public static DingTalkServer start(int port) throws IOException {
        return new DingTalkServer(port);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private DingTalkServer(int port) throws IOException {
        JSONObject root = dir.root;
        // credentials -> tokens
        apis.put("/gettoken", r -> root.getString("appKey").equals(r.p.get("appkey")) && root.getString("appSecret").equals(r.p.get("appsecret"))
                ? token() : err(40089, "invalid appkey or appsecret"));
        apis.put("/service/get_corp_token", r -> suiteCheck(r, this::token));
        apis.put("/service/get_auth_info", r -> suiteCheck(r, dir::authInfo));
        apis.put("/service/get_agent", r -> suiteCheck(r, () -> !root.getString("agentId").equals(r.p.get("agentid")) ? err(40056, "invalid agentid")
                : new JSONObject().fluentPut("agentid", root.getLong("agentId")).fluentPut("name", root.getString("agentName"))));
        apis.put("/auth/scopes", r -> new JSONObject().fluentPut("auth_org_scopes", dir.orgScopes()));
        apis.put("/get_jsapi_ticket", r -> {
            String ticket = issue(tickets);
            return new JSONObject().fluentPut("ticket", ticket).fluentPut("expires_in", EXPIRES_IN);
        });
        // contacts
        apis.put("/department/get", r -> dept(r, d -> dir.deptGet(d)));
        apis.put("/department/list", r -> dept(r, d -> new JSONObject().fluentPut("department", dir.depts().stream()
                .filter(x -> "true".equals(r.p.get("fetch_child")) ? !x.equals(d) && dir.parentIds(x).contains(d.getLong("id"))
                        : d.getLong("id").equals(x.getLong("parentid")))
                .map(x -> dir.deptGet(x)).collect(Collectors.toList()))));
        apis.put("/department/list_parent_depts_by_dept", r -> dept(r, d -> new JSONObject().fluentPut("parentIds", dir.parentIds(d))));
        apis.put("/user/listbypage", r -> {
            long deptId = Long.parseLong(r.p.get("department_id"));
            if (dir.dept(deptId) == null) {
                return err(60003, "department not found: " + deptId);
            }
            List<JSONObject> all = dir.members(deptId);
            int offset = Integer.parseInt(r.p.getOrDefault("offset", "0"));
            int end = Math.min(all.size(), offset + Integer.parseInt(r.p.getOrDefault("size", "100")));
            return new JSONObject().fluentPut("hasMore", end < all.size()).fluentPut("userlist", all.subList(Math.min(offset, end), end)
                    .stream().map(u -> dir.userListItem(u, deptId)).collect(Collectors.toList()));
        });
        apis.put("/user/get", r -> {
            JSONObject u = dir.user(r.p.get("userid"));
            return u == null ? err(60121, "user not found: " + r.p.get("userid")) : dir.userGet(u);
        });
        apis.put("/user/getuserinfo", r -> {
            // Codes from /_stub/code are single-use here but carry no expiry, whereas DingTalk's
            // free-login codes also lapse after a short time.
            String userid = r.p.get("code") == null ? null : codes.remove(r.p.get("code"));
            if (userid == null) {
                return err(40078, "unknown or used code");
            }
            boolean admin = dir.user(userid).getBooleanValue("isAdmin");
            return new JSONObject().fluentPut("userid", userid).fluentPut("is_sys", admin).fluentPut("sys_level", admin ? 1 : 0);
        });
        apis.put("/user/get_org_user_count", r -> new JSONObject().fluentPut("count",
                dir.users().stream().filter(u -> !"1".equals(r.p.get("onlyActive")) || u.getBooleanValue("active")).count()));
        // things sent to DingTalk
        apis.put("/topapi/message/corpconversation/asyncsend_v2", r -> keep(r, new JSONObject().fluentPut("task_id", seq.getAndIncrement())));
        apis.put("/message/send_to_conversation", r -> keep(r, new JSONObject()));
        apis.put("/topapi/process/save", r -> {
            JSONObject req = JSON.parseObject(r.p.getOrDefault("saveProcessRequest", "{}"));
            String code = req.containsKey("process_code") ? req.getString("process_code") : "PROC-STUB-" + seq.getAndIncrement();
            return keep(r, new JSONObject().fluentPut("result", new JSONObject().fluentPut("process_code", code)));
        });
        // The spaceid is only built from domain or agent_id; no space is created or looked up, so
        // any domain gets an answer.
        apis.put("/cspace/get_custom_space", r -> new JSONObject().fluentPut("spaceid",
                "space-" + (r.p.containsKey("domain") ? r.p.get("domain") : "agent" + r.p.get("agent_id"))));
        apis.put("/cspace/grant_custom_space", r -> keep(r, new JSONObject()));
        apis.put("/cspace/add_to_single_chat", r -> media.containsKey(r.p.get("media_id"))
                ? keep(r, new JSONObject()) : err(40004, "invalid media_id: " + r.p.get("media_id")));
        apis.put("/file/upload/single", r -> r.file == null ? err(40005, "no file")
                : new JSONObject().fluentPut("media_id", store(r, r.fileName, r.file)));
        apis.put("/file/upload/transaction", r -> {
            String uploadId = r.p.get("upload_id");
            if (uploadId == null) {
                uploadId = "upload-" + seq.getAndIncrement();
                uploads.put(uploadId, new TreeMap<>());
                uploadChunkNumbers.put(uploadId, Long.parseLong(r.p.get("chunk_numbers")));
                return new JSONObject().fluentPut("upload_id", uploadId);
            }
            TreeMap<Long, byte[]> chunks = uploads.remove(uploadId);
            if (chunks == null) {
                return err(40005, "invalid upload_id: " + uploadId);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            chunks.values().forEach(all::writeBytes);
            return new JSONObject().fluentPut("media_id", store(r, uploadId, all.toByteArray()));
        });
        apis.put("/file/upload/chunk", r -> {
            TreeMap<Long, byte[]> chunks = uploads.get(String.valueOf(r.p.get("upload_id")));
            if (chunks == null || r.file == null) {
                return err(40005, "invalid upload_id or no file");
            }
            long sequence = Long.parseLong(r.p.get("chunk_sequence"));
            if (sequence < 1 || sequence > uploadChunkNumbers.get(String.valueOf(r.p.get("upload_id")))) {
                return err(40005, "chunk_sequence " + sequence + " outside the transaction's chunk_numbers");
            }
            chunks.put(sequence, r.file);
            return new JSONObject();
        });
        // app store: no order is ever paid
        apis.put("/topapi/appstore/internal/skupage/get", r -> new JSONObject().fluentPut("result",
                "http://127.0.0.1:" + port + "/_stub/skupage?goods_code=" + r.p.get("goods_code")));
        apis.put("/topapi/appstore/internal/order/get", r -> err(40035, "no paid order: biz_order_id " + r.p.get("biz_order_id")));
        apis.put("/topapi/appstore/internal/order/finish", r -> err(40035, "no paid order: biz_order_id " + r.p.get("biz_order_id")));
        // the stand-in's own endpoints
        apis.put("/_stub/code", r -> {
            if (dir.user(String.valueOf(r.p.get("userid"))) == null) {
                return err(60121, "user not found: " + r.p.get("userid"));
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, r.p.get("userid"));
            return new JSONObject().fluentPut("code", code);
        });
        apis.put("/_stub/sent", r -> new JSONObject().fluentPut("sent", sent));
        apis.put("/_stub/jsapi_verify", r -> tickets.keySet().stream().filter(t -> live(tickets, t)).anyMatch(t -> sha1("jsapi_ticket=" + t
                + "&noncestr=" + r.p.get("nonceStr") + "&timestamp=" + r.p.get("timeStamp") + "&url=" + r.p.get("url")).equals(r.p.get("signature")))
                ? new JSONObject().fluentPut("corpId", dir.corpId()) : err(40068, "jsapi signature does not match any live ticket"));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out;
        try {
            Req r = new Req(ex);
            Function<Req, JSONObject> api = apis.get(r.path);
            boolean open = r.path.equals("/gettoken") || r.path.startsWith("/service/") || r.path.startsWith("/_stub/");
            // Any live token in the shared tokens map passes every non-open path, whether it came
            // from /gettoken or from /service/get_corp_token, whereas a DingTalk access token is
            // bound to its own app or authorised corp and that app's permissions.
            out = api == null ? err(404, "no such api: " + r.path)
                    : !open && !live(tokens, r.p.get("access_token")) ? err(40014, "invalid access_token") : api.apply(r);
        } catch (Exception e) {
            out = err(400, "bad request: " + e);
        }
        out.putIfAbsent("errcode", 0);
        out.putIfAbsent("errmsg", "ok");
        byte[] bytes = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Suite calls carry accessKey (the suite key) in the query and auth_corpid in the body. */
    private JSONObject suiteCheck(Req r, Supplier<JSONObject> answer) {
        // Only accessKey and auth_corpid are compared; the timestamp, suiteTicket and signature
        // that DingTalk checks against the suite secret on these calls are never read here, so any
        // values for them pass.
        if (!dir.suite().getString("suiteKey").equals(r.p.get("accessKey"))) {
            return err(40001, "invalid accessKey");
        }
        return dir.corpId().equals(r.p.get("auth_corpid")) ? answer.get() : err(40089, "corp not authorised: " + r.p.get("auth_corpid"));
    }

    private JSONObject token() {
        return new JSONObject().fluentPut("access_token", issue(tokens)).fluentPut("expires_in", EXPIRES_IN);
    }

    private JSONObject dept(Req r, Function<JSONObject, JSONObject> answer) {
        JSONObject d = dir.dept(Long.parseLong(r.p.get("id")));
        return d == null ? err(60003, "department not found: " + r.p.get("id")) : answer.apply(d);
    }

    private String store(Req r, String fileName, byte[] content) {
        String mediaId = "@media-" + seq.getAndIncrement();
        JSONObject file = new JSONObject().fluentPut("media_id", mediaId).fluentPut("fileName", fileName)
                .fluentPut("size", content.length).fluentPut("content", Base64.getEncoder().encodeToString(content));
        media.put(mediaId, file);
        keep(r, file);
        return mediaId;
    }

    /** Records a call (path, parameters, answer) for /_stub/sent and returns the answer. */
    private JSONObject keep(Req r, JSONObject answer) {
        Map<String, String> params = new TreeMap<>(r.p);
        params.remove("access_token");
        sent.add(new JSONObject().fluentPut("api", r.path).fluentPut("at", System.currentTimeMillis())
                .fluentPut("params", params).fluentPut("answer", answer));
        return answer;
    }

    private static String issue(Map<String, Long> store) {
        String value = UUID.randomUUID().toString().replace("-", "");
        store.put(value, System.currentTimeMillis() + EXPIRES_IN * 1000);
        return value;
    }

    private static boolean live(Map<String, Long> store, String value) {
        Long expiry = value == null ? null : store.get(value);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    static JSONObject err(long code, String msg) {
        return new JSONObject().fluentPut("errcode", code).fluentPut("errmsg", msg);
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: query, form, JSON-body fields and a multipart file, merged into p. */
    static class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        String fileName;
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) {
                return;
            }
            if (type.contains("json")) {
                JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> p.put(k, v instanceof String ? (String) v : JSON.toJSONString(v)));
            } else if (type.contains("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attr(head, "name");
                if (head.contains("filename=")) {
                    fileName = new String(attr(head, "filename").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                } else if (name != null) {
                    p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            int at = head.indexOf(" " + key + "=\"") >= 0 ? head.indexOf(" " + key + "=\"") : head.indexOf(";" + key + "=\"");
            if (at < 0) {
                return null;
            }
            int start = at + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }
    }
}
