/*
 * Runs the enterprise-code features end to end over HTTP on a random port, with the Alipay gateway
 * server from StandIns, the master database and Redis behind them. Each test makes its names,
 * business numbers and ids unique with System.nanoTime or a random number, so reruns and other
 * tests do not collide. Rows a test writes directly are removed in finally blocks. Most calls go
 * through get and post, and Replies.data fails unless the status is 200 and returns the reply's
 * data map.
 */
package com.syvador.corpCode.controller;

import static com.syvador.corpCode.controller.Replies.await;
import static com.syvador.corpCode.controller.Replies.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvador.StandIns;
import com.syvador.StubCorp;
import com.syvador.corpCode.api.AlipayEnterpriseCodeApiService;
import com.syvador.corpCode.model.entity.Employee;
import com.syvador.corpCode.model.entity.InstitutionInfo;
import com.syvador.corpCode.model.entity.StandardInfo;
import com.syvador.corpCode.model.param.QueryEmployeeInfoParam;
import com.syvador.corpCode.persistence.mapper.EmployeeMapper;
import com.syvador.corpCode.persistence.mapper.InstitutionInfoMapper;
import com.syvador.corpCode.persistence.mapper.StandardInfoMapper;
import com.syvador.corpCode.service.CorpCodeBizService;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.work.config.interceptor.AuthenticationInterceptor;
import com.syvador.work.model.bo.UserBO;
import com.syvador.work.util.RedisUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * The enterprise-code jobs a user runs over HTTP, against the Alipay gateway stand-in (StandIns),
 * MariaDB and Redis.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CorpCodeBizJobsTest {

    @Resource
    private TestRestTemplate rest;
    @Resource
    private RedisTemplate<String, String> redisTemplate;
    @Resource
    private RedisUtil redisUtil;
    @Resource
    private CorpCodeBizService corpCodeBizService;
    @Resource
    private AlipayEnterpriseCodeApiService alipayEnterpriseCodeApiService;
    @Resource
    private InstitutionInfoMapper institutionInfoMapper;
    @Resource
    private StandardInfoMapper standardInfoMapper;
    @Resource
    private EmployeeMapper employeeMapper;
    @Resource
    private UserMapper userMapper;
    @Resource(name = DataSourceNames.MASTER)
    private DataSource master;

    /**
     * The configured enterprise, used by the employee, institution and quota tests instead of one
     * they create.
     */
    @Value("${alipay.enterpriseId}")
    private String enterpriseId;

    @Test
    void enterpriseCreateQueryModifyDelete() {
        Map<String, String> enterprise = Map.of("enterprise_name", "测试入驻企业", "out_biz_no", "ob" + System.nanoTime());
        // Without a token header /enterprise/create answers with the no-token message, so this
        // endpoint needs a login, while the later /corpCode/biz calls here pass without one.
        assertEquals("无token，请重新登录", post("/enterprise/create", enterprise).getBody().get("message"));
        HttpHeaders headers = new HttpHeaders();
        // StubCorp.login seeds the test corp and returns a token from the real DingTalk login
        // flow.
        headers.set("token", StubCorp.login(master, rest));
        Map<String, Object> created = data(rest.exchange("/enterprise/create", HttpMethod.POST, new HttpEntity<>(enterprise, headers), Map.class));
        String id = (String) created.get("enterpriseId");
        assertNotNull(id);
        // info reads back through /enterprise/getEnterpriseId, so this checks the name stored by
        // create rather than the create reply.
        assertEquals("测试入驻企业", info(id).get("enterpriseName"));

        post("/corpCode/biz/updateEnterprise", Map.of("enterpriseId", id, "enterpriseName", "改名企业"));
        assertEquals("改名企业", info(id).get("enterpriseName"));

        assertEquals(id, data(get("/corpCode/biz/enterpriseDelete?enterpriseId=" + id)).get("enterpriseId"));
        ResponseEntity<Map> gone = get("/enterprise/getEnterpriseId?enterpriseId=" + id);
        // After deletion the lookup fails with status 500 and a message holding the not-found
        // text, instead of answering 200 with empty data.
        assertEquals(500, gone.getStatusCodeValue());
        assertTrue(gone.getBody().get("message").toString().contains("企业不存在"));
    }

    @Test
    void employeeAddQueryInvite() {
        // A fresh identity each run, so no employee from an earlier run carries this Alipay user
        // id.
        String userId = "2088" + System.nanoTime();
        String employeeId = (String) data(post("/corpCode/biz/createUser", Map.of("enterpriseId", enterpriseId,
                "employeeName", "李四", "identityType", "ALIPAY_USER_ID", "identity", userId))).get("employeeId");
        // queryUser finds the employee by Alipay user id, and the employeeId must match the one
        // createUser returned.
        Map<String, Object> employee = (Map<String, Object>) data(post("/corpCode/biz/queryUser",
                Map.of("enterpriseId", enterpriseId, "userId", userId))).get("employeeInfo");
        assertEquals(employeeId, employee.get("employeeId"));
        assertEquals("李四", employee.get("employeeName"));
        Map<String, Object> invite = data(post("/corpCode/biz/queryEmployeeInvite", Map.of("enterpriseId", enterpriseId, "employeeId", employeeId)));
        assertNotNull(invite.get("signUrl"));
    }

    @Test
    void institutionCreateScopeRedisDelete() {
        String name = "餐补制度" + System.nanoTime();
        post("/corpCode/biz/createInstitution", Map.of("enterprise_id", enterpriseId, "institution_name", name,
                "consult_mode", "1", "scene_type", "MEAL", "owner_id_list", List.of(enterpriseId),
                "standard_info_list", List.of(Map.of("standard_name", "午餐", "consume_mode", "DEFAULT"))));
        InstitutionInfo institution = new InstitutionInfo();
        institution.setInstitutionName(name);
        // The institution and then its standard are read from the database by the unique name,
        // giving the ids the later steps send.
        institution = institutionInfoMapper.selectOne(institution);
        StandardInfo standard = new StandardInfo();
        standard.setInstitutionId(institution.getInstitutionId());
        standard = standardInfoMapper.selectOne(standard);
        assertEquals("午餐", standard.getStandardName());
        try {
            // Creating the institution has already pushed the standard id into the Redis list
            // standard:list:.
            assertTrue(standardList().contains(standard.getStandardId()));
            get("/corpCode/biz/updateStandardRedis");
            // updateStandardRedis rebuilds the list, and the id must then appear exactly once,
            // which fails if the rebuild appends to the old list instead of replacing it.
            assertEquals(1, Collections.frequency(standardList(), standard.getStandardId()));

            Map<String, String> scope = Map.of("enterprise_id", enterpriseId, "institution_id", institution.getInstitutionId(), "adapter_type", "ALL");
            assertEquals(true, data(post("/corpCode/biz/scopeModify", scope)).get("result"));
            Map<String, String> delete = Map.of("enterprise_id", enterpriseId, "institution_id", institution.getInstitutionId());
            assertEquals(200, post("/corpCode/biz/deleteInstitution", delete).getStatusCodeValue());
            // A second delete of the same institution is refused with 500.
            assertEquals(500, post("/corpCode/biz/deleteInstitution", delete).getStatusCodeValue());
        } finally {
            // Runs even when an assertion fails: both rows go and the Redis list is rebuilt
            // without the standard, so other tests do not meet it.
            institutionInfoMapper.deleteByPrimaryKey(institution.getId());
            standardInfoMapper.deleteByPrimaryKey(standard.getId());
            corpCodeBizService.updateStandardRedis();
        }
    }

    @Test
    void quotaCreateAndModify() {
        String quotaId = (String) data(post("/corpCode/biz/quotaCreate", Map.of("enterpriseId", enterpriseId, "ownerType", "EMPLOYEE",
                "ownerId", "4088000000000001", "quotaType", "COUPON", "quotaValue", "100.00", "outerSourceId", "q" + System.nanoTime()))).get("quotaId");
        assertNotNull(quotaId);
        Map<String, String> increase = Map.of("enterpriseId", enterpriseId, "quotaId", quotaId, "amount", "20.00", "action", "INCREASE");
        // "10000" is the code the tests take as success in the reply data.
        assertEquals("10000", data(post("/corpCode/biz/quotaModify", increase)).get("code"));
        // 100.00 plus 20.00 leaves 120.00, so decreasing by 500.00 exceeds the quota and must fail
        // with 500 and the insufficient-quota message.
        ResponseEntity<Map> tooMuch = post("/corpCode/biz/quotaModify", Map.of("enterpriseId", enterpriseId, "quotaId", quotaId, "amount", "500.00", "action", "DECREASE"));
        assertEquals(500, tooMuch.getStatusCodeValue());
        assertTrue(tooMuch.getBody().get("message").toString().contains("额度不足"));
    }

    @Test
    void alipayLoginAddsTheEmployee() {
        // A company id from 1,000,000,000 up to, but not including, 2,000,000,000 keeps this user
        // apart from the seeded corp and other runs.
        long companyId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 2_000_000_000L);
        User user = new User();
        user.setCompanyId(companyId);
        user.setCorpId("corp" + companyId);
        user.setDingUserId("u" + companyId);
        user.setName("tester");
        user.setStatus(1);
        userMapper.insertSelective(user);
        Employee byDingUser = new Employee();
        byDingUser.setDingUserId(user.getDingUserId());
        try {
            // With no token header and the code none, the endpoint answers 500.
            assertEquals(500, get("/corpCode/biz/login?code=none").getStatusCodeValue());

            String alipayUserId = "2088" + System.nanoTime();
            // The Alipay server issues an auth code for the given user id and name at /authcode,
            // on the same port as /gateway.do.
            String code = new RestTemplate().getForObject(StandIns.ALIPAY.replace("/gateway.do", "/authcode?userId={u}&userName=王五"), String.class, alipayUserId);
            HttpHeaders headers = new HttpHeaders();
            // token(user) writes the token to Redis directly, so this user needs no DingTalk login
            // flow.
            headers.set("token", token(user));
            Map<String, Object> alipayUser = data(rest.exchange("/corpCode/biz/login?code=" + code, HttpMethod.GET, new HttpEntity<>(headers), Map.class));
            assertEquals(alipayUserId, alipayUser.get("userId"));
            assertEquals("王五", alipayUser.get("userName"));

            // The employee row is written by a listener on the event thread pool after the reply,
            // so await polls for it, for up to about 5 seconds.
            Employee employee = await(() -> employeeMapper.selectOne(byDingUser));
            assertEquals(alipayUserId, employee.getIdentity());
            QueryEmployeeInfoParam query = new QueryEmployeeInfoParam();
            query.setEnterpriseId(enterpriseId);
            query.setEmployeeId(employee.getEmployeeId());
            // Reading back through AlipayEnterpriseCodeApiService checks that the employee exists
            // at the gateway too, not only in the database.
            assertEquals(alipayUserId, alipayEnterpriseCodeApiService.queryEmployeeInfo(query).getEmployeeInfo().getUserId());
        } finally {
            // Removes the employee by ding user id and then the user, whether or not the test
            // passed.
            employeeMapper.delete(byDingUser);
            userMapper.deleteByPrimaryKey(user.getId());
        }
    }

    /**
     * Stores a token for the user as UserService.login does after DingTalk's free login.
     */
    private String token(User user) {
        // Only user id, company id and name are set on the UserBO passed to getToken.
        UserBO userBO = new UserBO();
        userBO.setUserId(user.getId());
        userBO.setCompanyId(user.getCompanyId());
        userBO.setUsername(user.getName());
        String token = AuthenticationInterceptor.getToken(userBO);
        // Same key as UserServiceImpl.login, but kept for 60 seconds, which is enough for one
        // test.
        redisUtil.set("work:login:user:" + user.getId(), token, 60);
        return token;
    }

    private List<String> standardList() {
        // Range 0 to -1 reads the whole list, since -1 is the last index.
        return redisTemplate.opsForList().range("standard:list:", 0, -1);
    }

    private Map<String, Object> info(String id) {
        return (Map<String, Object>) data(get("/enterprise/getEnterpriseId?enterpriseId=" + id)).get("enterpriseInfo");
    }

    private ResponseEntity<Map> get(String url) {
        // Returns the entity whatever its status; callers check the status themselves or pass it
        // to Replies.data.
        return rest.getForEntity(url, Map.class);
    }

    private ResponseEntity<Map> post(String url, Object body) {
        return rest.postForEntity(url, body, Map.class);
    }
}
