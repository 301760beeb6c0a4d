/*
 * Calls the common module's static DingTalk wrappers against a stub DingTalk server on the local
 * machine and checks their parsed answers. One corp token is fetched before all tests and shared
 * by them. After a call, a test can read the stub's /_stub/sent log to see which API was hit, with
 * which params, and what the stub answered. Each test matches its own log entries by a random UUID
 * or by the returned media ids, so entries left by other tests do not disturb the checks.
 */
package com.syvador.dingtalk.common.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.api.request.OapiProcessSaveRequest;
import com.syvador.StandIns;
import com.syvador.dingtalk.common.model.msg.TextMsgBo;
import com.taobao.api.FileItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * The common module's DingTalk calls against the DingTalk stand-in (started by StandIns, which also sets
 * dingtalk.host), with a token of the stand-in corp's internal app.
 */
class DingTalkApiTest {

    /**
     * Set once by token() before any test runs and only read afterwards, so every test uses the
     * same corp token.
     */
    private static String accessToken;

    @BeforeAll
    static void token() throws Exception {
        // Makes sure every wrapper call goes to the local stub and never to a real DingTalk host.
        assertTrue(StandIns.DINGTALK.startsWith("http://127.0.0.1:"));
        accessToken = AuthApi.getCorpToken("stubappkey", "stubappsecret").getAccessToken();
    }

    @Test
    void workAndConversationMessagesAreSent() throws Exception {
        TextMsgBo text = new TextMsgBo();
        text.setAccessToken(accessToken);
        text.setAgentId(1001L);
        text.setDingUserIds("user0002");
        // Random content lets the sent log be searched for exactly this test's two messages,
        // whatever else the log holds.
        text.setContent(UUID.randomUUID().toString());
        text.setChatId("chat0001");
        assertTrue(WorkMessageApi.sendMsgForText(text).isSuccess());
        assertTrue(GeneralMessageApi.sendMsgForText(text).isSuccess());
        // The filter searches the raw params string and keeps the log's order. The order asserted
        // next is therefore the order of the sends: the work notice first, then the conversation
        // message.
        List<JSONObject> messages = sent().stream().filter(s -> s.getString("params").contains(text.getContent())).collect(Collectors.toList());
        assertThat(messages).extracting(s -> s.getString("api"))
                .containsExactly("/topapi/message/corpconversation/asyncsend_v2", "/message/send_to_conversation");
        // Index 1 is the conversation message, whose sender and cid must come from the BO's
        // dingUserIds and chatId.
        assertEquals("user0002", messages.get(1).getJSONObject("params").getString("sender"));
        assertEquals("chat0001", messages.get(1).getJSONObject("params").getString("cid"));
    }

    @Test
    void driveSpaceGrantsAndUploads() throws Exception {
        assertEquals("space-syvador", CspaceInternalApi.getCorpSpace(accessToken, "syvador").getSpaceid());
        assertEquals("space-agent1001", CspaceIsvApi.getCorpSpace(accessToken, 1001L).getSpaceid());
        assertTrue(CspaceInternalApi.grantCorpSpaceAdd(accessToken, "syvador", "user0002").isSuccess());
        assertTrue(CspaceIsvApi.grantCorpSpaceDownLoad(accessToken, 1001L, "user0002", "file1").isSuccess());

        byte[] content = ("chunked " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        String single = CspaceApi.fileSingleUpload(accessToken, "1001", 5L, new FileItem("a.txt", "hello".getBytes())).getMediaId();
        String chunked = CspaceApi.fileChunkUpload(accessToken, "1001", new ByteArrayInputStream(content), 8L);
        // Keeps the stub's answers for just the two media ids. files.get(0) is taken as the single
        // upload, because that upload is logged before the chunked one.
        List<JSONObject> files = sent().stream().map(s -> s.getJSONObject("answer"))
                .filter(a -> Arrays.asList(single, chunked).contains(a.getString("media_id"))).collect(Collectors.toList());
        // The stub reports stored content as Base64, so it is decoded and compared with the bytes
        // that were uploaded.
        assertEquals("hello", new String(Base64.getDecoder().decode(files.get(0).getString("content"))));
        assertEquals(new String(content), new String(Base64.getDecoder().decode(files.get(1).getString("content"))));
    }

    @Test
    void processTemplateIsSavedAndAppStoreOrderIsUnpaid() throws Exception {
        OapiProcessSaveRequest.FormComponentPropVo props = new OapiProcessSaveRequest.FormComponentPropVo();
        props.setId("TextField-1");
        props.setLabel("Reason");
        OapiProcessSaveRequest.FormComponentVo field = new OapiProcessSaveRequest.FormComponentVo();
        field.setComponentName("TextField");
        field.setProps(props);
        // Only checks that saving the template yields a non-blank process code; the form has a
        // single text field.
        assertThat(ProcessApi.saveProcessTemplate(accessToken, null, "Leave", "", 1001L, List.of(field)).getResult().getProcessCode())
                .isNotBlank();

        assertThat(InternalApi.getSkuPageUrl(accessToken, "GOODS1").getResult()).contains("GOODS1");
        // The stub reports order 42 as unsuccessful for both the detail and the finish call.
        assertFalse(InternalApi.getOrderDetail(accessToken, 42L).isSuccess());
        assertFalse(InternalApi.orderFinish(accessToken, 42L).isSuccess());
    }

    @Test
    void suiteAuthorisationCalls() throws Exception {
        String corp = "dingcorp0001";
        // The suite calls take the corp id, suite key, suite secret and a ticket "t", and the stub
        // answers with the seeded corp's name.
        assertEquals("Stub Trading Co.", AuthApi.getOapiServiceGetAuthInfo(corp, "suitekey0001", "suitesecret0001", "t")
                .getAuthCorpInfo().getCorpName());
        String corpToken = AuthApi.getOapiServiceGetCorpToken(corp, "suitekey0001", "suitesecret0001", "t").getAccessToken();
        assertThat(AuthApi.getJsapiTicketResponse(corpToken).getTicket()).isNotBlank();
        // The user info's authorised department scope is expected to hold only department 1.
        assertEquals(List.of(1L), AuthApi.getOapiUserGetuserinfo(corpToken).getAuthOrgScopes().getAuthedDept());
        assertEquals(1001L, AuthApi.getOapiServiceGetAgent(corp, "suitekey0001", "suitesecret0001", "t", "1001").getAgentid());
    }

    /**
     * What the stand-in kept of the calls sent to it.
     */
    private static List<JSONObject> sent() {
        // The log is a JSON object whose "sent" array holds one entry per call, with the "api",
        // "params" and "answer" fields read by the tests above.
        String sent = new RestTemplate().getForObject(StandIns.DINGTALK + "/_stub/sent", String.class);
        return JSON.parseObject(sent).getJSONArray("sent").toJavaList(JSONObject.class);
    }
}
