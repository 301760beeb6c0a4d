/*
 * Receives form-encoded callbacks under /an, verifies each one with the Alipay public key,
 * converts the fields into a typed parameter object and returns a signed JSON reply. Every handler
 * follows the same order. checkSign runs first; if it fails, a signed 40004 failure body is
 * returned. Otherwise the service result is wrapped with code 10000 and msg Success and passed to
 * signResult. signResult signs the serialized response with the ISV private key and returns it as
 * an object holding sign and response.
 */
package com.syvador.corpCode.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;
import com.syvador.corpCode.model.param.ConsultExpensecontrolParam;
import com.syvador.corpCode.model.param.QueryPayParam;
import com.syvador.corpCode.model.param.QueryQuotastatusParam;
import com.syvador.corpCode.model.param.QuotaRefundParam;
import com.syvador.corpCode.service.impl.CorpCodeServiceImpl;
import com.syvador.work.config.annotation.NotNeedLoginToken;
import com.syvador.work.config.annotation.PassToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/an")
public class CorpCodeController {

    private static final Logger log = LoggerFactory.getLogger(CorpCodeController.class);

    @Autowired
    private CorpCodeServiceImpl corpCodeServiceImpl;

    /**
     * Verifies signatures on incoming requests. The same property also feeds the AlipayClient
     * bean.
     */
    @Value("${alipay.publicKey}")
    private String alipayPublicKey;

    /**
     * Signs every reply this controller sends, including failure replies.
     */
    @Value("${alipay.privateKey}")
    private String isvPrivateKey;


    @PostMapping("consultExpenseControl")
    @PassToken
    @NotNeedLoginToken
    public String consultExpenseControl(@RequestParam Map<String, String> params) {
        // The signature is checked before anything is parsed, so a request that fails verification
        // never reaches the service.
        if (!checkSign(params)) {
            return signResult(getFailSignRes());
        }

        // The map is converted to a JSON string and back so that fastjson can bind its keys onto
        // the fields of the parameter object.
        ConsultExpensecontrolParam input = JSON.parseObject(JSON.toJSONString(params), new TypeReference<ConsultExpensecontrolParam>() {  });

        // 处理standard_id_list，转为标准id列表
        String standard_id_list = params.get("standard_id_list");
        // standard_id_list is required here: if it is absent, get returns null and replaceAll
        // throws. Example: ["A", "B"] loses its quotes and becomes [A, B]. The substring then
        // drops the first and last characters, leaving A, B. Splitting on commas and trimming
        // gives the list [A, B].
        String ids = standard_id_list.replaceAll("\"",""); //去除标准list中的 -> "ExpenseTpl-16XOWYM4PK","ExpenseTpl-12M4BN5O0F"
        List<String> list = Arrays.stream(
                ids.substring(1, ids.length() - 1).split(",")
        ).map(String::trim).collect(Collectors.toList());
        input.setStandard_id_list(list);
        // data only wraps the response for the log line. The value returned is response itself,
        // signed.
        JSONObject data = new JSONObject();

        JSONObject response = new JSONObject();
        response.put("result", corpCodeServiceImpl.consultExpensecontrol(input));
        response.put("code", "10000");
        response.put("msg", "Success");
        data.put("response", response);
        log.info("返回咨询额度:{}", JSON.toJSONString(data));
        return signResult(response);
    }

    @PostMapping("payQuota")
    @PassToken
    @NotNeedLoginToken
    public String payQuota(@RequestParam Map<String, String> params) {
        // The measured time covers verification, the service call and signing of the reply.
        Long startTi = System.currentTimeMillis();
        if (!checkSign(params)) {
            return signResult(getFailSignRes());
        }
        QueryPayParam input = JSON.parseObject(JSON.toJSONString(params), new TypeReference<QueryPayParam>() {  });

        JSONObject response = new JSONObject();
        response.put("result", corpCodeServiceImpl.quotaPay(input));
        response.put("code", "10000");
        response.put("msg", "Success");
        String res = signResult(response);
        Long endTi = System.currentTimeMillis();
        log.info("扣费接口耗时:{}",endTi - startTi);
        return res;
    }

    @PostMapping("refundQuota")
    @PassToken
    @NotNeedLoginToken
    public String refundQuota(@RequestParam Map<String, String> params) {
        if (!checkSign(params)) {
            return signResult(getFailSignRes());
        }
        QuotaRefundParam input = JSON.parseObject(JSON.toJSONString(params), new TypeReference<QuotaRefundParam>() {  });

        JSONObject response = new JSONObject();
        response.put("result", corpCodeServiceImpl.quotaRefund(input));
        response.put("code", "10000");
        response.put("msg", "Success");
        return signResult(response);
    }

    /**
     * Unlike the other three handlers, this one carries NotNeedLoginToken without PassToken.
     */
    @PostMapping("queryQuotastatus")
    @NotNeedLoginToken
    public String queryQuotastatus(@RequestParam Map<String, String> params) {
        if (!checkSign(params)) {
            return signResult(getFailSignRes());
        }
        QueryQuotastatusParam input = JSON.parseObject(JSON.toJSONString(params), new TypeReference<QueryQuotastatusParam>() {  });

        JSONObject response = new JSONObject();
        response.put("result", corpCodeServiceImpl.queryQuotastatus(input));
        response.put("code", "10000");
        response.put("msg", "Success");
        return signResult(response);
    }

    private Boolean checkSign(Map<String, String> params) {
        try {
            // The check receives a new HashMap copy of the parameters, so the request map is not
            // handed to the SDK. An SDK exception is logged and counts as a failed check, so this
            // method never throws.
            return AlipaySignature.rsaCheckV1(new HashMap<>(params), alipayPublicKey, "UTF-8", "RSA2");
        } catch (AlipayApiException e) {
            log.error("验签出错:{}", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Builds the standard failure body: code 40004 with sub_code ISV-VERIFICATION-FAILED. It is
     * signed exactly like a success reply.
     */
    private JSONObject getFailSignRes() {
        JSONObject response = new JSONObject();
        response.put("code", "40004");
        response.put("msg", "Business Failed");
        response.put("sub_code", "ISV-VERIFICATION-FAILED");
        response.put("sub_msg", "验签失败");
        return response;
    }

    private String signResult(JSONObject res) {
        String resStr = res.toJSONString();
        JSONObject result = new JSONObject();
        try {
            // The signature covers the exact string resStr. The same object is then nested under
            // response, so the receiver must reserialize it identically for verification to match.
            String sign = AlipaySignature.rsaSign(resStr, isvPrivateKey, "UTF-8", "RSA2");
            result.put("sign", sign);
            result.put("response", res);
            return result.toJSONString();
        } catch (Exception e) {
            // Any signing error gives back this plain-text string instead of JSON.
            return "结果加签错误";
        }
    }


}
