/*
 * Starts the DingTalk, Alipay gateway and OSS servers once per test JVM and exports their URLs as
 * system properties. The static fields first pick three free ports. The static block then starts
 * each server on the port parsed back from its URL and sets dingtalk.host, alipay.serverUrl and
 * oss.endpoint. initialize stays empty, since Spring calling it is what loads the class.
 */
package com.syvador;

import com.syvador.stubs.alipay.AlipayGatewayServer;
import com.syvador.stubs.dingtalk.DingTalkServer;
import com.syvador.stubs.oss.OssServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the stand-ins of stubs/ once per test JVM, on free ports, and points the program at them
 * (system properties, read before any bean or DingTalk Api class needs them). Registered for every
 * test context in META-INF/spring.factories.
 */
public class StandIns implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    public static final String DINGTALK = "http://127.0.0.1:" + freePort();
    public static final String ALIPAY = "http://127.0.0.1:" + freePort() + "/gateway.do";
    public static final String OSS = "http://127.0.0.1:" + freePort();

    public static DingTalkServer dingTalk;
    public static AlipayGatewayServer alipay;

    static {
        try {
            dingTalk = DingTalkServer.start(port(DINGTALK));
            alipay = AlipayGatewayServer.start(port(ALIPAY));
            OssServer.start(port(OSS));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("dingtalk.host", DINGTALK);
        System.setProperty("alipay.serverUrl", ALIPAY);
        System.setProperty("oss.endpoint", OSS);
    }

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        // loading the class started the stand-ins
    }

    private static int port(String url) {
        return Integer.parseInt(url.replaceAll("^http://127.0.0.1:(\\d+).*$", "$1"));
    }

    private static int freePort() {
        // Port 0 lets the OS choose an unused port, and the socket closes on leaving the try, so
        // the port is released again for the server started in the static block.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
