// Stand-in for Alipay calling the program's expense-control SPI (/an/*); see the class comment.
package com.syvador.stubs.alipay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stands in for Alipay calling the program's expense-control SPI (/an/consultExpenseControl,
 * /an/payQuota, /an/refundQuota, /an/queryQuotastatus): posts the given parameters as a form signed
 * with the gateway's private key (RSA2 over the sorted key=value pairs, without sign and sign_type),
 * then checks the program's answer {"response":{...},"sign":"..."} against the app's public key.
 * <p>
 * Usage: SpiCaller BASE_URL ENDPOINT key=value ... e.g.
 * {@code SpiCaller http://127.0.0.1:8080 payQuota trade_no=T1 employee_id=E1 apply_amount=1000}.
 * A sign=... given among the parameters is sent as it is (to try a bad signature).
 */
public class SpiCaller {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: SpiCaller BASE_URL consultExpenseControl|payQuota|refundQuota|queryQuotastatus key=value ...");
            System.exit(2);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        String answer = call(args[0], args[1], params);
        boolean verified = verify(answer);
        System.out.println(answer);
        System.out.println(verified ? "signature: verified" : "signature: INVALID");
        System.exit(verified ? 0 : 1);
    }

    /**
     * Posts the signed form to BASE_URL/an/ENDPOINT and returns the answer's text.
     */
    public static String call(String baseUrl, String endpoint, Map<String, String> params) throws Exception {
        Map<String, String> form = new LinkedHashMap<>(params);
        if (!form.containsKey("sign")) {
            String content = AlipaySignature.getSignCheckContentV1(new LinkedHashMap<>(form));
            form.put("sign", AlipaySignature.rsaSign(content, AlipayGatewayServer.key("gateway_private"), "UTF-8", "RSA2"));
        }
        form.put("sign_type", "RSA2");
        String body = form.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl.replaceAll("/+$", "") + "/an/" + endpoint))
                .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }

    /**
     * Whether the answer's sign is the app's RSA2 signature of the exact "response" text it carries.
     */
    public static boolean verify(String answer) throws Exception {
        JSONObject parsed;
        try {
            parsed = JSON.parseObject(answer);
        } catch (JSONException e) {
            return false;
        }
        String response = rawValue(answer, "response");
        return parsed.getString("sign") != null && response != null
                && AlipaySignature.rsaCheck(response, parsed.getString("sign"), AlipayGatewayServer.key("app_public"), "UTF-8", "RSA2");
    }

    /**
     * The exact text of the object that follows "key": in the answer.
     */
    private static String rawValue(String json, String key) {
        int start = json.indexOf("\"" + key + "\":");
        if (start < 0) {
            return null;
        }
        start += key.length() + 3;
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        return null;
    }
}
