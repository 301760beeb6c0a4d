/*
 * Holds the payment gateway settings bound from properties under the alipay prefix. These are an
 * app id with inline private and public keys, a server URL and domain, a task refund switch, and a
 * second transfer credential set made of an app id, a private key and three certificate file
 * paths. Spring's property binding calls the instance setters, and they write into static fields.
 * Any code can then read the values through the static getters without holding the bean.
 */
package com.syvador.work.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "alipay")
@Data
public class AliPayBean {

    private static String appId;

    private static String privateKey;

    private static String publicKey;

    private static String serverUrl;

    private static String domain;

    /**
     * A Boolean wrapper that stays null, not false, when the property is absent, so callers of
     * getTaskRefundOff must handle null.
     */
    private static Boolean taskRefundOff;

    private static String transferAppId;

    private static String transferPrivateKey;

    private static String transferPublicCertPath;

    private static String transferAppCertPath;

    private static String transferRootCertPath;

    public static String getAppId() {
        return appId;
    }

    /**
     * Non-static so binding can call it on the bean instance, yet it updates the shared static
     * field.
     */
    public void setAppId(String appId) {
        AliPayBean.appId = appId;
    }

    public static String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        AliPayBean.privateKey = privateKey;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        AliPayBean.publicKey = publicKey;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        AliPayBean.serverUrl = serverUrl;
    }

    public static String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        AliPayBean.domain = domain;
    }

    public static Boolean getTaskRefundOff() {
        return taskRefundOff;
    }

    public void setTaskRefundOff(Boolean taskRefundOff) {
        AliPayBean.taskRefundOff = taskRefundOff;
    }

    public static String getTransferAppId() {
        return transferAppId;
    }

    public void setTransferAppId(String transferAppId) {
        AliPayBean.transferAppId = transferAppId;
    }

    public static String getTransferPrivateKey() {
        return transferPrivateKey;
    }

    public void setTransferPrivateKey(String transferPrivateKey) {
        AliPayBean.transferPrivateKey = transferPrivateKey;
    }

    public static String getTransferPublicCertPath() {
        return transferPublicCertPath;
    }

    public void setTransferPublicCertPath(String transferPublicCertPath) {
        AliPayBean.transferPublicCertPath = transferPublicCertPath;
    }

    public static String getTransferAppCertPath() {
        return transferAppCertPath;
    }

    public void setTransferAppCertPath(String transferAppCertPath) {
        AliPayBean.transferAppCertPath = transferAppCertPath;
    }

    public static String getTransferRootCertPath() {
        return transferRootCertPath;
    }

    public void setTransferRootCertPath(String transferRootCertPath) {
        AliPayBean.transferRootCertPath = transferRootCertPath;
    }
}
