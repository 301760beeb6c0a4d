package com.syvador.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.model.entity.UserExt;
import com.syvador.work.config.interceptor.AuthenticationInterceptor;
import com.syvador.work.model.bo.UserBO;
import com.syvador.work.model.entity.GiftPack;
import com.syvador.work.persistence.mapper.GiftPackMapper;
import com.syvador.work.util.RedisUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Runs against the MariaDB and Redis of scripts/services.sh; gift pack departments come from
 * work.gift-pack.dept-ids (1) in application.yml.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WorkApiTest {

    private final long companyId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 2_000_000_000L);

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private UserExtMapper userExtMapper;
    @Autowired
    private GiftPackMapper giftPackMapper;

    @AfterEach
    void removeRows() {
        User user = new User();
        user.setCompanyId(companyId);
        userMapper.delete(user);
        UserExt userExt = new UserExt();
        userExt.setCompanyId(companyId);
        userExtMapper.delete(userExt);
        GiftPack giftPack = new GiftPack();
        giftPack.setCompanyId(companyId);
        giftPackMapper.delete(giftPack);
    }

    @Test
    void testEndpointAnswers() {
        ResponseEntity<Map> response = rest.getForEntity("/test", Map.class);
        assertEquals(200, response.getStatusCodeValue());
        assertEquals("222", response.getBody().get("data"));
    }

    @Test
    void requestWithoutTokenIsRefused() {
        ResponseEntity<Map> response = rest.getForEntity("/choose/gift/pack/hasGiftInfo", Map.class);
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().get("message").toString().contains("无token"));
    }

    @Test
    void tokenNotStoredForItsUserIsRefused() {
        UserBO user = addUser("[1]");
        String token = AuthenticationInterceptor.getToken(user);
        redisUtil.set("work:login:user:" + user.getUserId(), "token-of-another-login", 60);
        ResponseEntity<Map> response = call(HttpMethod.GET, "/choose/gift/pack/hasGiftInfo", token, null);
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().get("message").toString().contains("其它设备"));
    }

    @Test
    void giftRefusedOutsideListedDepartments() {
        String token = login(addUser("[2]"));
        ResponseEntity<Map> response = call(HttpMethod.POST, "/choose/gift/pack/get", token, Map.of("giftType", 1));
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().get("message").toString().contains("部门"));
    }

    @Test
    void sameGiftRefusedTheSecondTime() {
        String token = login(addUser("[3, 1]"));
        ResponseEntity<Map> first = call(HttpMethod.POST, "/choose/gift/pack/get", token, Map.of("giftType", 1));
        assertEquals(true, first.getBody().get("data"));
        ResponseEntity<Map> second = call(HttpMethod.POST, "/choose/gift/pack/get", token, Map.of("giftType", 1));
        assertEquals(500, second.getStatusCodeValue());
        assertTrue(second.getBody().get("message").toString().contains("已领取"));
        assertEquals(List.of(1), call(HttpMethod.GET, "/choose/gift/pack/hasGiftInfo", token, null).getBody().get("data"));
    }

    /**
     * A synced DingTalk user of the test company in the given DingTalk departments.
     */
    private UserBO addUser(String departments) {
        User user = new User();
        user.setCompanyId(companyId);
        user.setCorpId("corp" + companyId);
        user.setDingUserId("u" + companyId);
        user.setName("tester");
        user.setStatus(1);
        userMapper.insertSelective(user);
        UserExt userExt = new UserExt();
        userExt.setId(user.getId());
        userExt.setCompanyId(companyId);
        userExt.setDepartment(departments);
        userExtMapper.insertSelective(userExt);
        UserBO userBO = new UserBO();
        userBO.setUserId(user.getId());
        userBO.setCompanyId(companyId);
        userBO.setUsername(user.getName());
        return userBO;
    }

    /**
     * Stores a token for the user as UserService.login does after DingTalk's free login.
     */
    private String login(UserBO user) {
        String token = AuthenticationInterceptor.getToken(user);
        redisUtil.set("work:login:user:" + user.getUserId(), token, 60);
        return token;
    }

    private ResponseEntity<Map> call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), Map.class);
    }
}
