// One example of each library module's own calls, which the program itself never makes:
// common against the DingTalk stand-in, cache against the local Redis, web on its own.
// Run it as README's "Using it" says, with `bash scripts/start.sh` running.
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvador.cache.RateLimiterClient;
import com.syvador.cache.redis.CachePersist;
import com.syvador.cache.redis.CacheStrategy;
import com.syvador.dingtalk.common.api.AuthApi;
import com.syvador.dingtalk.common.api.CspaceApi;
import com.syvador.dingtalk.common.api.InternalApi;
import com.syvador.dingtalk.common.api.WorkMessageApi;
import com.syvador.dingtalk.common.model.msg.TextMsgBo;
import com.syvador.dingtalk.common.openlink.DingLinkBuilder;
import com.syvador.web.jackson.ConfusionModule;
import com.syvador.web.validator.annotations.ListLength;
import com.taobao.api.FileItem;
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.validation.Validation;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

public class LibraryExample {

    /**
     * A bare holder with public fields and no accessors, used three ways below: stored in Redis,
     * written by the Jackson module and checked by the validator.
     */
    public static class Staff {
        public String userName;
        public Boolean active;
        /**
         * The bounds are inclusive sizes of the list, so one or two names pass; the three names
         * set near the end of main are one over maxSize and produce this message.
         */
        @ListLength(minSize = 1, maxSize = 2, message = "1 to 2 departments")
        public List<String> deptNames;
    }

    public static void main(String[] args) throws Exception {
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        // common: a token of the stand-in corp's internal app (dingtalk.host points at the stand-in)
        String token = AuthApi.getCorpToken("stubappkey", "stubappsecret").getAccessToken();
        TextMsgBo text = new TextMsgBo();
        text.setAccessToken(token);
        text.setAgentId(1001L);
        text.setDingUserIds("user0002");
        text.setContent("Meeting at ten");
        System.out.println("work message sent: " + WorkMessageApi.sendMsgForText(text).isSuccess());
        // "hello" is five ASCII characters, so UTF-8 gives 5 bytes and the size argument passed
        // below is 5L, matching the bytes inside the FileItem.
        byte[] file = "hello".getBytes(StandardCharsets.UTF_8);
        System.out.println("file uploaded, media id: "
                + CspaceApi.fileSingleUpload(token, "1001", (long) file.length, new FileItem("hello.txt", file)).getMediaId());
        System.out.println("app-store order 42 paid: " + InternalApi.getOrderDetail(token, 42L).isSuccess());
        System.out.println("link: " + DingLinkBuilder.pageLink("http://127.0.0.1/vote?id=1"));

        // cache: 0.5 permits a second, no wait; then a CachePersist over Redis
        System.out.println("limiter: " + RateLimiterClient.tryAcquire("example", 0.5, -1)
                + ", at once again: " + RateLimiterClient.tryAcquire("example", 0.5, -1));
        // The factory is built by hand, outside a Spring context, so nothing calls its lifecycle
        // methods; afterPropertiesSet on the next line must run before any template or connection
        // uses it, and destroy at the end releases the client.
        LettuceConnectionFactory redis = new LettuceConnectionFactory("127.0.0.1", 6379);
        redis.afterPropertiesSet();
        CachePersist persist = CacheStrategy.redisCacheStrategy(new StringRedisTemplate(redis)).getCachePersist();
        Staff staff = new Staff();
        staff.userName = "Li Si";
        // The ttl printed below is read straight from Redis in seconds, so it shows what expiry
        // this put really set on the key rather than the 60 requested.
        persist.put("example:staff", staff, 60);
        // The key is read twice, once untyped and once mapped onto Staff, so the output shows both
        // the stored form and that userName survives the round trip.
        System.out.println("redis round trip: " + persist.get("example:staff") + " -> userName "
                + persist.get("example:staff", Staff.class).userName + ", ttl " + redis.getConnection().ttl("example:staff".getBytes()));
        // Every Redis call has already run by this point, so the factory can be shut down before
        // the web part, which needs no server.
        redis.destroy();

        // web: nulls written by the registered module, and a @ListLength violation
        System.out.println("written: " + ConfusionModule.registerModule(new ObjectMapper()).writeValueAsString(new Staff()));
        // This reuses the Staff from the Redis part; userName and active carry no constraints, so
        // the only refusal printed is for deptNames.
        staff.deptNames = List.of("Sales", "HR", "IT");
        // buildDefaultValidatorFactory needs a Bean Validation provider on the classpath and
        // throws without one; an empty set of violations would print nothing.
        Validation.buildDefaultValidatorFactory().getValidator().validate(staff)
                .forEach(v -> System.out.println("refused: " + v.getPropertyPath() + " " + v.getMessage()));
    }
}
