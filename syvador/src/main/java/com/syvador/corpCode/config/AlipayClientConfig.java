/*
 * Builds the one AlipayClient bean the application uses to call the Alipay gateway. Spring fills
 * the four fields from the alipay.serverUrl, appId, privateKey and publicKey properties before the
 * bean method runs.
 */
package com.syvador.corpCode.config;

import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration //相当于一个xml文件
public class AlipayClientConfig {
    /**
     * 网关4ecc
     */
    @Value("${alipay.serverUrl}")
    private String gateWayUrl4AlipayEc;
    /**
     * appId4alipayEc
     */
    @Value("${alipay.appId}")
    private String appId4AlipayEc;
    /**
     * privateKey
     */
    @Value("${alipay.privateKey}")
    private String alipayPrivateKey4AlipayEc;
    /**
     * 支付宝请求时的公钥用于验签
     */
    @Value("${alipay.publicKey}")
    private String alipayPublicKey4AlipayEc;

    @Bean //bean标签
    public AlipayClient AlipayClientConfig() {
        // Requests go out as JSON in UTF-8 and are signed with RSA2 using the private key. The
        // public key is used to check the signatures on replies.
        return new DefaultAlipayClient(gateWayUrl4AlipayEc, appId4AlipayEc, alipayPrivateKey4AlipayEc, "json", "UTF-8", alipayPublicKey4AlipayEc, "RSA2");
    }
}
