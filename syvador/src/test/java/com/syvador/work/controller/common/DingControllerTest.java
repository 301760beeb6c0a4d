/*
 * Starts the whole application on a random port and drives the /ding endpoints with a token
 * returned by StubCorp.login. Each test starts from master data seeded by StubCorp.seed and with
 * the Redis key auth_api:100 absent, and the key is deleted again afterwards. Every request goes
 * through call, which sends the token in a "token" header. One test follows the authorize-API flag
 * from needed to done. The other checks a JSAPI signature against an external verify endpoint and
 * checks that a blank url is refused.
 */
package com.syvador.work.controller.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.syvador.StandIns;
import com.syvador.StubCorp;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.work.util.RedisUtil;

import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * DingTalk free login of the stand-in corp's admin (company 100, user0001) and the calls made
 * with its token.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class DingControllerTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private RedisUtil redisUtil;
    @Resource(name = DataSourceNames.MASTER)
    private DataSource master;

    @BeforeEach
    void seed() {
        // Runs before every test, so each login meets the same seeded master data whatever an
        // earlier test changed.
        StubCorp.seed(master);
        // Removes any cached key left by an earlier run, so the first isNeedAuthorizeApi call in a
        // test starts with no cached value.
        redisUtil.del("auth_api:100");
    }

    @AfterEach
    void removeFlag() {
        // Deletes the key after the test too, so state written during the test does not reach
        // later tests or runs.
        redisUtil.del("auth_api:100");
    }

    @Test
    void loginCodeGivesATokenForTheAuthorizeApiFlag(CapturedOutput output) {
        String token = login();
        // CapturedOutput holds everything written to stdout and stderr while the test ran,
        // including the login, so the token text must appear nowhere in it.
        assertFalse(output.getAll().contains(token), "the token is not logged");
        // The order of these three calls matters: the flag reads true, authorizeApiSuccess answers
        // true, and the same token then reads false.
        assertEquals(true, call("/ding/isNeedAuthorizeApi", token).getBody().get("data"));
        assertEquals(true, call("/ding/authorizeApiSuccess", token).getBody().get("data"));
        assertEquals(false, call("/ding/isNeedAuthorizeApi", token).getBody().get("data"));
    }

    @Test
    void jsapiSignatureIsMadeWithTheCorpTicketAndBlankUrlIsRefused() {
        String token = login();
        String url = "http://127.0.0.1/page?a=1";
        // The url is passed as a URI template variable, so its own ? and = are encoded into the
        // url parameter instead of splitting the outer query string.
        Map<?, ?> auth = (Map<?, ?>) call("/ding/getJsapiAuth?url={url}", token, url).getBody().get("data");
        // A plain RestTemplate is used because this endpoint is on StandIns.DINGTALK, not on the
        // application that TestRestTemplate addresses; errcode 0 means it accepted the signature
        // for exactly this url, nonce and timestamp.
        Map<?, ?> verified = new RestTemplate().getForObject(StandIns.DINGTALK
                        + "/_stub/jsapi_verify?url={url}&nonceStr={n}&timeStamp={t}&signature={s}", Map.class,
                url, auth.get("nonceStr"), auth.get("timeStamp"), auth.get("signature"));
        assertEquals(0, verified.get("errcode"));
        assertEquals("dingcorp0001", auth.get("corpId"));

        // An empty url value with no template variables reaches the controller as a blank url.
        ResponseEntity<Map> blank = call("/ding/getJsapiAuth?url=", token);
        assertEquals(500, blank.getStatusCodeValue());
        assertEquals("please input auth url", blank.getBody().get("message"));
    }

    private String login() {
        return StubCorp.login(master, rest);
    }

    /**
     * The vars fill the {…} placeholders of url in order, and the body is read as a raw Map, so
     * "data" is whatever the JSON held, such as a Boolean or a nested Map.
     */
    private ResponseEntity<Map> call(String url, String token, Object... vars) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), Map.class, vars);
    }
}
