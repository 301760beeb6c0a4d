/*
 * Drives subsidies and the SPI endpoints through HTTP and through forms posted the way Alipay
 * posts them. @BeforeEach logs in, adds a standard and a subsidy of four shares totalling 6.00,
 * and records the subsidy's id. @AfterEach removes every row and Redis key the test may have made
 * for trades A, B and C and rebuilds the Redis caches. Tests consult, pay and refund through spi,
 * which adds the enterprise id and this test's employee id. Counts and records are written
 * asynchronously, so checks wait with Replies.await.
 */
package com.syvador.corpCode.controller;

import static com.syvador.corpCode.controller.Replies.await;
import static com.syvador.corpCode.controller.Replies.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvador.corpCode.helper.UserPayCountTracker;
import com.syvador.corpCode.model.entity.MoneySubsidy;
import com.syvador.corpCode.model.entity.MoneySubsidyRecord;
import com.syvador.corpCode.model.entity.RefundRecord;
import com.syvador.corpCode.model.entity.StandardInfo;
import com.syvador.corpCode.persistence.mapper.MoneySubsidyMapper;
import com.syvador.corpCode.persistence.mapper.MoneySubsidyRecordMapper;
import com.syvador.corpCode.persistence.mapper.RefundRecordMapper;
import com.syvador.corpCode.persistence.mapper.StandardInfoMapper;
import com.syvador.StubCorp;
import com.syvador.corpCode.service.CorpCodeBizService;
import com.syvador.dingtalk.dps.config.database.DataSourceNames;
import com.syvador.stubs.alipay.SpiCaller;
import com.syvador.work.util.RedisUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Subsidies over HTTP, and the expense-control SPI as Alipay calls it (SpiCaller signs the form and
 * checks the signed answer), against MariaDB and Redis. Each test has its own subsidy, standard,
 * employee and trade numbers. The subsidy's level is the consulted amount, so it is the one picked.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SubsidySpiJobsTest {

    /**
     * The consulted amount in hundredths: 9999900 is 99999.00, the subsidy's levelMoney.
     */
    private static final String AMOUNT = "9999900";

    /**
     * JUnit makes a new instance for each test, so each test gets its own tag, and with it its own
     * employee, standard and trade numbers tag+"A", tag+"B" and tag+"C".
     */
    private final String tag = String.valueOf(System.nanoTime());

    private final String employeeId = "E" + tag;

    private final String standardId = "ExpenseTpl-" + tag;

    private Long subsidyId;

    private String token;

    @LocalServerPort
    private int port;
    @Resource
    private TestRestTemplate rest;
    /**
     * Typed for BigDecimal because the share list money:subsidy:{id} holds amounts.
     */
    @Resource
    private RedisTemplate<String, BigDecimal> redisTemplate;
    @Resource
    private RedisUtil redisUtil;
    @Resource
    private CorpCodeBizService corpCodeBizService;
    @Resource
    private UserPayCountTracker userPayCountTracker;
    @Resource
    private StandardInfoMapper standardInfoMapper;
    @Resource
    private MoneySubsidyMapper moneySubsidyMapper;
    @Resource
    private MoneySubsidyRecordMapper moneySubsidyRecordMapper;
    @Resource
    private RefundRecordMapper refundRecordMapper;
    @Resource(name = DataSourceNames.MASTER)
    private DataSource master;

    @BeforeEach
    void addStandardAndSubsidy() {
        token = StubCorp.login(master, rest);

        StandardInfo standard = new StandardInfo();
        standard.setId(System.nanoTime());
        standard.setStandardId(standardId);
        standardInfoMapper.insertSelective(standard);
        // Rebuilds the Redis standard list so that consults find the new standard id.
        corpCodeBizService.updateStandardRedis();

        // Four shares split 6.00, each from 0.50 to 2.00, e.g. 1.20 + 2.00 + 1.30 + 1.50; the
        // lookup below relies on no other undeleted subsidy having this levelMoney.
        Map<String, Object> subsidy = Map.of("totalNum", 4, "totalMoney", "6.00", "minMoney", "0.50", "maxMoney", "2.00",
                "levelMoney", "99999.00", "type", 0);
        assertEquals(200, withToken(HttpMethod.POST, "/subsidy/addSubsidy", subsidy).getStatusCodeValue());
        MoneySubsidy byLevel = new MoneySubsidy();
        byLevel.setLevelMoney(new BigDecimal("99999.00"));
        byLevel.setDeleteFlag(0);
        // Kept for the helpers and for the cleanup, which deletes by primary key.
        subsidyId = moneySubsidyMapper.selectOne(byLevel).getId();
    }

    @AfterEach
    void removeRows() {
        StandardInfo standard = new StandardInfo();
        standard.setStandardId(standardId);
        standardInfoMapper.delete(standard);
        // Rebuilding after the delete drops this test's standard from Redis.
        corpCodeBizService.updateStandardRedis();
        for (String trade : new String[]{"A", "B", "C"}) {
            MoneySubsidyRecord record = new MoneySubsidyRecord();
            record.setTradeNo(tag + trade);
            moneySubsidyRecordMapper.delete(record);
            RefundRecord refund = new RefundRecord();
            refund.setTradeNo(tag + trade);
            refundRecordMapper.delete(refund);
            // The consult cache of each trade is deleted with its records, so nothing of this
            // trade is left for another run.
            redisUtil.del("consult:subsidy:" + tag + trade);
        }
        moneySubsidyMapper.deleteByPrimaryKey(subsidyId);
        redisTemplate.delete("money:subsidy:" + subsidyId);
        // Rebuilds can:get:money:subsidy through the endpoint, now without the deleted subsidy id.
        withToken(HttpMethod.GET, "/subsidy/updateCanGetMoneySubsidy", null);
    }

    @Test
    void subsidyAddListDelete() {
        List<BigDecimal> amounts = redisTemplate.opsForList().range("money:subsidy:" + subsidyId, 0, -1);
        // One amount per share; compareTo ignores scale, so a sum of 6.0 counts as 6.00.
        assertEquals(4, amounts.size());
        assertEquals(0, amounts.stream().reduce(BigDecimal.ZERO, BigDecimal::add).compareTo(new BigDecimal("6.00")));
        // The can-get list is read as one string, so contains checks for the id as a substring.
        assertTrue(redisUtil.get("can:get:money:subsidy").contains(subsidyId.toString()));

        Map<String, Object> page = data(rest.postForEntity("/subsidy/getSubsidyList", Map.of("pageNo", 1, "pageSize", 500), Map.class));
        assertTrue(JSON.toJSONString(page.get("list")).contains(subsidyId.toString()));
        assertEquals(200, withToken(HttpMethod.GET, "/subsidy/updateCanGetMoneySubsidy", null).getStatusCodeValue());
        assertEquals("成功", rest.getForEntity("/subsidy/test", Map.class).getBody().get("data"));
        assertEquals(200, rest.getForEntity("/subsidy/testTime", Map.class).getStatusCodeValue());

        // changing subsidies takes a login
        for (String url : new String[]{"/subsidy/updateCanGetMoneySubsidy", "/subsidy/deleteSubsidy?id=" + subsidyId}) {
            assertEquals("无token，请重新登录", rest.getForEntity(url, Map.class).getBody().get("message"));
        }
        assertEquals("无token，请重新登录", rest.postForEntity("/subsidy/addSubsidy", Map.of("totalNum", 1), Map.class).getBody().get("message"));
        // The refused calls left the id in the can-get list; only the delete with a token removes
        // it.
        assertTrue(redisUtil.get("can:get:money:subsidy").contains(subsidyId.toString()));
        assertEquals(200, withToken(HttpMethod.GET, "/subsidy/deleteSubsidy?id=" + subsidyId, null).getStatusCodeValue());
        // After the delete the id is gone from the can-get list and, below, from the list
        // endpoint.
        assertFalse(redisUtil.get("can:get:money:subsidy").contains(subsidyId.toString()));
        page = data(rest.postForEntity("/subsidy/getSubsidyList", Map.of("pageNo", 1, "pageSize", 500), Map.class));
        assertFalse(JSON.toJSONString(page.get("list")).contains(subsidyId.toString()));
    }

    @Test
    void consultPayQuery() throws Exception {
        // One standard is consulted, so result holds one entry.
        JSONObject consult = consult(tag + "A", standardId).getJSONArray("result").getJSONObject(0);
        assertEquals(true, consult.get("consult_status"));
        JSONObject queryRecord = JSON.parseObject(redisUtil.get("consult:subsidy:" + tag + "A"));
        // The cached consult keeps subsidyMoney in whole units while available_amount is in
        // hundredths: 1.37 becomes 137.
        assertEquals(queryRecord.getBigDecimal("subsidyMoney").movePointRight(2).intValue(), consult.getIntValue("available_amount"));
        // A consult uses up one query count asynchronously: 4 becomes 3.
        await(() -> subsidy().getSurplusQueryNum() == 3 ? true : null);

        assertEquals(true, pay(tag + "A").getJSONObject("result").get("result"));
        // The pay record is written off the request thread, and its subsidyMoney must equal the
        // consulted amount.
        MoneySubsidyRecord record = await(() -> payRecord(tag + "A"));
        assertEquals(0, queryRecord.getBigDecimal("subsidyMoney").compareTo(record.getSubsidyMoney()));
        // Paying uses up one of the four shares: surplusNum 4 becomes 3.
        await(() -> subsidy().getSurplusNum() == 3 ? true : null);

        // the same trade again: answered as paid, no second record, counts left alone
        assertEquals(true, pay(tag + "A").getJSONObject("result").get("result"));
        // Gives any asynchronous handler of the repeated pay time to run before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(3, subsidy().getSurplusNum());
        MoneySubsidyRecord byTrade = new MoneySubsidyRecord();
        byTrade.setTradeNo(tag + "A");
        assertEquals(1, moneySubsidyRecordMapper.selectCount(byTrade));

        // DEDUCTED with no refunds is the state of a paid trade that was never refunded.
        JSONObject status = spi("queryQuotastatus", Map.of("trade_no", tag + "A")).getJSONObject("result");
        assertEquals("DEDUCTED", status.getJSONObject("quota_deduct_info").getString("status"));
        assertTrue(status.getJSONArray("quota_refund_info_list").isEmpty());
    }

    @Test
    void refundThenRecoverAndRefundAfterRecoverRefused() throws Exception {
        paid(tag + "A");
        // A REFUND of 500 sets the record's status to 1 and the trade's state to REFUNDED.
        assertEquals(true, refund(tag + "A", "REFUND").get("result"));
        await(() -> payRecord(tag + "A").getStatus() == 1 ? true : null);
        JSONObject status = spi("queryQuotastatus", Map.of("trade_no", tag + "A")).getJSONObject("result");
        assertEquals("REFUNDED", status.getJSONObject("quota_deduct_info").getString("status"));
        JSONArray refunds = status.getJSONArray("quota_refund_info_list");
        assertEquals(1, refunds.size());
        // The refund list echoes the refund_amount of 500 that refund sent.
        assertEquals(500, refunds.getJSONObject(0).getIntValue("refund_amount"));

        paid(tag + "B");
        // RECOVER sets status 2, and a REFUND after it is refused inside result with
        // QUOTA_RECOVERED while the SPI code stays 10000.
        assertEquals(true, refund(tag + "B", "RECOVER").get("result"));
        await(() -> payRecord(tag + "B").getStatus() == 2 ? true : null);
        JSONObject refused = refund(tag + "B", "REFUND");
        assertEquals(false, refused.get("result"));
        assertEquals("QUOTA_RECOVERED", refused.get("result_code"));

        // paying the recovered trade again deducts no second count
        int surplusNum = subsidy().getSurplusNum();
        assertEquals(true, pay(tag + "B").getJSONObject("result").get("result"));
        await(() -> payRecord(tag + "B").getStatus() == 0 ? true : null);
        Thread.sleep(500);
        assertEquals(surplusNum, subsidy().getSurplusNum());
    }

    @Test
    void consultRefusedForUnknownStandardAndReachedDailyCount() throws Exception {
        // A standard id missing from the Redis list is refused with QUOTA_NOT_ENOUGH, still under
        // SPI code 10000.
        JSONObject unknown = consult(tag + "A", "ExpenseTpl-unknown" + tag).getJSONArray("result").getJSONObject(0);
        assertEquals(false, unknown.get("consult_status"));
        assertEquals("QUOTA_NOT_ENOUGH", unknown.get("result_code"));

        // Two counts recorded today for this employee make the next consult be refused; the
        // employee belongs to this test alone, so no other test sees these counts.
        userPayCountTracker.recordUserCount(employeeId, new Date());
        userPayCountTracker.recordUserCount(employeeId, new Date());
        JSONObject reached = consult(tag + "C", standardId).getJSONArray("result").getJSONObject(0);
        assertEquals(false, reached.get("consult_status"));
        // A refused consult caches nothing for its trade.
        assertNull(redisUtil.get("consult:subsidy:" + tag + "C"));
    }

    @Test
    void badSignatureAnsweredWithSigned40004() throws Exception {
        // Calls SpiCaller directly because spi demands code 10000, and the sign "AAAA" fails
        // verification.
        String answer = SpiCaller.call("http://127.0.0.1:" + port, "payQuota", Map.of("trade_no", tag + "A", "sign", "AAAA"));
        // The rejection is signed too, so verify must pass on it.
        assertTrue(SpiCaller.verify(answer));
        assertEquals("40004", JSON.parseObject(answer).getJSONObject("response").getString("code"));
    }

    private void paid(String tradeNo) throws Exception {
        // Consults, pays and waits for the pay record, which is the state the refund test starts
        // from.
        assertEquals(true, consult(tradeNo, standardId).getJSONArray("result").getJSONObject(0).get("consult_status"));
        pay(tradeNo);
        await(() -> payRecord(tradeNo));
    }

    private JSONObject consult(String tradeNo, String standard) throws Exception {
        // standard_id_list is a JSON array written as a string, here with one id.
        return spi("consultExpenseControl", Map.of("trade_no", tradeNo, "standard_id_list", "[\"" + standard + "\"]", "apply_amount", AMOUNT));
    }

    private JSONObject pay(String tradeNo) throws Exception {
        return spi("payQuota", Map.of("trade_no", tradeNo, "standard_id", standardId, "apply_amount", AMOUNT, "biz_date", "2024-06-01"));
    }

    private JSONObject refund(String tradeNo, String mode) throws Exception {
        // refund_no is R plus the trade number, and 500 is the amount the refund test reads back;
        // the result object is returned.
        return spi("refundQuota", Map.of("trade_no", tradeNo, "refund_no", "R" + tradeNo, "refund_amount", "500", "refund_mode", mode)).getJSONObject("result");
    }

    /**
     * Posts the form as Alipay does, for this test's employee, and returns the verified response.
     */
    private JSONObject spi(String endpoint, Map<String, String> params) throws Exception {
        Map<String, String> form = new HashMap<>(params);
        // The enterprise id is the same for every call; the employee id belongs to this test.
        form.put("enterprise_id", "2088000000000001");
        form.put("employee_id", employeeId);
        String answer = SpiCaller.call("http://127.0.0.1:" + port, endpoint, form);
        assertTrue(SpiCaller.verify(answer), answer);
        JSONObject response = JSON.parseObject(answer).getJSONObject("response");
        // Since this demands 10000, a business refusal is read from result, not from the code.
        assertEquals("10000", response.getString("code"), answer);
        return response;
    }

    private ResponseEntity<Map> withToken(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), Map.class);
    }

    private MoneySubsidy subsidy() {
        // Reads the row fresh on each call, which await and the count checks need.
        return moneySubsidyMapper.selectByPrimaryKey(subsidyId);
    }

    private MoneySubsidyRecord payRecord(String tradeNo) {
        MoneySubsidyRecord record = new MoneySubsidyRecord();
        record.setTradeNo(tradeNo);
        // Gives null until the record exists, so it can be passed straight to await.
        return moneySubsidyRecordMapper.selectOne(record);
    }
}
