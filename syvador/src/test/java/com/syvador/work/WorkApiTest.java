/*
 * Calls the work module's HTTP endpoints through the server running on a random port. Each test
 * inserts its own DingTalk user under a random company id and stores a login token in Redis as the
 * login flow does. It then sends that token in the "token" header. The tests cover the token
 * check, the referer filter, gift packs by department, advice, counseling, legal aid, behaviour
 * points and file upload. After each test, every row of that company id is deleted from the tables
 * the endpoints write, so tests leave no data behind and never see each other's rows.
 */
package com.syvador.work;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvador.StandIns;
import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.model.entity.UserExt;
import com.syvador.work.config.interceptor.AuthenticationInterceptor;
import com.syvador.work.model.bo.UserBO;
import com.syvador.work.model.entity.AdvicePlan;
import com.syvador.work.model.entity.LegalAid;
import com.syvador.work.persistence.mapper.AdvicePlanMapper;
import com.syvador.work.persistence.mapper.LegalAidMapper;
import com.syvador.work.util.RedisUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Runs against the MariaDB and Redis of scripts/services.sh; gift pack departments come from
 * work.gift-pack.dept-ids (1) in application.yml.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WorkApiTest {

    /**
     * Drawn between one and two billion for each test instance (JUnit makes one per test method by
     * default), so rows of different tests or aborted runs do not mix. removeRows depends on this
     * id to find what to delete.
     */
    private final long companyId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 2_000_000_000L);

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private UserExtMapper userExtMapper;
    @Autowired
    private AdvicePlanMapper advicePlanMapper;
    @Autowired
    private LegalAidMapper legalAidMapper;

    @AfterEach
    void removeRows() {
        // The list must name every table written by an endpoint used here; a table left out keeps
        // its rows after the test.
        for (String table : List.of("dd_user", "dd_user_ext", "work_gift_pack", "work_advice_plan",
                "work_psychological_counseling", "work_legal_aid", "work_bp")) {
            // Table names cannot be bind parameters, so they are concatenated from the fixed list,
            // while the company id is bound.
            jdbc.update("DELETE FROM " + table + " WHERE company_id = ?", companyId);
        }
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
        // The interceptor's refusal comes back as HTTP 500 with a message in the body, not as 401.
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().get("message").toString().contains("无token"));
    }

    @Test
    void tokenNotStoredForItsUserIsRefused() {
        UserBO user = addUser("[1]");
        String token = AuthenticationInterceptor.getToken(user);
        // The signed token is valid for this user, but Redis now holds a different value for them.
        // The interceptor refuses it with a message that differs from the missing-token case.
        redisUtil.set("work:login:user:" + user.getUserId(), "token-of-another-login", 60);
        ResponseEntity<Map> response = call(HttpMethod.GET, "/choose/gift/pack/hasGiftInfo", token, null);
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().get("message").toString().contains("其它设备"));
    }

    @Test
    void giftRefusedOutsideListedDepartments() {
        // Department 2 is not among the configured gift-pack departments (1), so canGetGift is
        // false and the claim is refused.
        String token = login(addUser("[2]"));
        assertEquals(false, call(HttpMethod.GET, "/choose/gift/pack/canGetGift", token, null).getBody().get("data"));
        ResponseEntity<Map> response = call(HttpMethod.POST, "/choose/gift/pack/get", token, Map.of("giftType", 1));
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().get("message").toString().contains("部门"));
    }

    @Test
    void sameGiftRefusedTheSecondTime() {
        // Belonging to any listed department is enough: the list [3, 1] contains 1.
        String token = login(addUser("[3, 1]"));
        assertEquals(true, call(HttpMethod.GET, "/choose/gift/pack/canGetGift", token, null).getBody().get("data"));
        ResponseEntity<Map> first = call(HttpMethod.POST, "/choose/gift/pack/get", token, Map.of("giftType", 1));
        assertEquals(true, first.getBody().get("data"));
        ResponseEntity<Map> second = call(HttpMethod.POST, "/choose/gift/pack/get", token, Map.of("giftType", 1));
        assertEquals(500, second.getStatusCodeValue());
        assertTrue(second.getBody().get("message").toString().contains("已领取"));
        // After a single claim, hasGiftInfo lists the gift types the user holds, here just type 1.
        assertEquals(List.of(1), call(HttpMethod.GET, "/choose/gift/pack/hasGiftInfo", token, null).getBody().get("data"));
    }

    @Test
    void adviceSubmittedShowsInHistoryAndDetail() {
        String token = login(addUser("[1]"));
        // Submit returns the new record's id, which is then used to fetch the detail.
        Object id = call(HttpMethod.POST, "/advice/plan/submit", token, Map.of("title", "Canteen", "content", "Longer lunch")).getBody().get("data");
        List<Map> history = (List<Map>) call(HttpMethod.GET, "/advice/plan/getHistory", token, null).getBody().get("data");
        assertEquals(List.of("Canteen"), history.stream().map(h -> h.get("title")).toList());
        Map detail = (Map) call(HttpMethod.GET, "/advice/plan/getDetail?id=" + id, token, null).getBody().get("data");
        assertEquals("Longer lunch", detail.get("content"));
    }

    @Test
    void counselingSubmittedShowsInRecordAndDetail() {
        String token = login(addUser("[1]"));
        Object id = call(HttpMethod.POST, "/psychological/counseling/submit", token, Map.of("content", "Stress", "mobile", "13800000000")).getBody().get("data");
        List<Map> record = (List<Map>) call(HttpMethod.GET, "/psychological/counseling/getRecord", token, null).getBody().get("data");
        assertEquals(List.of("Stress"), record.stream().map(r -> r.get("content")).toList());
        Map detail = (Map) call(HttpMethod.GET, "/psychological/counseling/getDetail?id=" + id, token, null).getBody().get("data");
        assertEquals("13800000000", detail.get("mobile"));
    }

    @Test
    void legalAidApplicationIsStored() {
        String token = login(addUser("[1]"));
        // Apply answers only with a code, so the stored row is read back through the mapper by
        // company id.
        assertEquals(200, call(HttpMethod.POST, "/legal/aid/apply", token, Map.of("content", "Contract dispute", "mobile", "13800000000")).getBody().get("code"));
        LegalAid legalAid = new LegalAid();
        legalAid.setCompanyId(companyId);
        assertEquals("Contract dispute", legalAidMapper.selectOne(legalAid).getContent());
    }

    @Test
    void uploadedPointsShowInDataMap() throws InterruptedException {
        String token = login(addUser("[1]"));
        // Two open_home points and one open_gift point should give counts of 2 and 1.
        for (String code : List.of("open_home", "open_home", "open_gift")) {
            call(HttpMethod.POST, "/bp/upload", token, Map.of("code", code, "data", "{}"));
        }
        // BpListener stores the points on the event executor
        Map dataMap = Map.of();
        // Polls up to 50 times, 100 ms apart, until both counts appear, since the points are
        // stored off the request thread.
        for (int i = 0; i < 50 && !Map.of("open_home", 2, "open_gift", 1).equals(dataMap); i++) {
            Thread.sleep(100);
            dataMap = (Map) call(HttpMethod.POST, "/bp/getDataMap", token, Map.of()).getBody().get("data");
        }
        assertEquals(Map.of("open_home", 2, "open_gift", 1), dataMap);
        // With a code in the body, getDataMap returns only that code's count.
        assertEquals(Map.of("open_home", 2), call(HttpMethod.POST, "/bp/getDataMap", token, Map.of("code", "open_home")).getBody().get("data"));
    }

    @Test
    void uploadedFileIsServedBack() throws Exception {
        String token = login(addUser("[1]"));
        // The zero and control bytes make sure the file must come back byte for byte, not just as
        // readable text.
        byte[] bytes = {'h', 'i', 0, 1, 2};
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // A ByteArrayResource reports no file name by default, and a multipart file part needs
        // one, so getFilename is overridden.
        form.add("file", new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return "sample.bin";
            }
        });
        String url = (String) call(HttpMethod.POST, "/file/uploadOss", token, form).getBody().get("data");
        // The returned URL points at the stub object store, and reading it back proves the upload
        // stored the exact bytes.
        assertTrue(url.startsWith(StandIns.OSS + "/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    void refererOffTheListStopsTheRequest() {
        String token = login(addUser("[1]"));
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        headers.set("referer", "http://elsewhere.example/page");
        ResponseEntity<Map> refused = rest.exchange("/advice/plan/submit", HttpMethod.POST, new HttpEntity<>(Map.of("title", "t"), headers), Map.class);
        // A referer outside the allowed list gets an empty body, and nothing is stored.
        assertNull(refused.getBody());
        // a listed name in the page's path or query is not the page's host
        headers.set("referer", "http://elsewhere.example/share?from=app000000.eapps.dingtalkcloud.com");
        assertNull(rest.exchange("/advice/plan/submit", HttpMethod.POST, new HttpEntity<>(Map.of("title", "t"), headers), Map.class).getBody());
        // This host is allowed, so this submit goes through. The count of exactly 1 advice plan
        // then shows that the two refused requests stored nothing.
        headers.set("referer", "https://app000000.eapps.dingtalkcloud.com/index.html");
        rest.exchange("/advice/plan/submit", HttpMethod.POST, new HttpEntity<>(Map.of("title", "t"), headers), Map.class);
        AdvicePlan advicePlan = new AdvicePlan();
        advicePlan.setCompanyId(companyId);
        assertEquals(1, advicePlanMapper.selectCount(advicePlan));
    }

    /**
     * A synced DingTalk user of the test company in the given DingTalk departments.
     */
    private UserBO addUser(String departments) {
        User user = new User();
        user.setCompanyId(companyId);
        // The corp id and DingTalk user id are built from the company id, so they are unique per
        // test as well.
        user.setCorpId("corp" + companyId);
        user.setDingUserId("u" + companyId);
        user.setName("tester");
        user.setStatus(1);
        userMapper.insertSelective(user);
        UserExt userExt = new UserExt();
        // The id generated for the inserted user becomes the UserExt id, linking the two rows one
        // to one.
        userExt.setId(user.getId());
        userExt.setCompanyId(companyId);
        // Departments are stored as a bracketed list string such as "[3, 1]", which is the form
        // the gift checks read.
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
        // Stored under work:login:user:{userId} for 60 seconds, long enough for one test. The
        // interceptor compares the header token with this value.
        redisUtil.set("work:login:user:" + user.getUserId(), token, 60);
        return token;
    }

    /**
     * A null body sends only the headers, a Map is sent as JSON, and a LinkedMultiValueMap holding
     * a resource is sent as a multipart form.
     */
    private ResponseEntity<Map> call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), Map.class);
    }
}
