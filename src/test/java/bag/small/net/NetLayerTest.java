/*
 * Drives the network layer against the TestSupport server and checks how reply envelopes and
 * failures reach the ResponseHelper callbacks. It also checks how services built by
 * RetrofitFactory send other body kinds and convert lists. The callback tests share a three-slot
 * result array: each recorder writes into it, and TestSupport.await polls slot 0 before the
 * assertions run. Tests that reuse the array set slot 0 back to null first. Other checks block on
 * the service call and read the raw JsonObject envelope.
 */
package bag.small.net;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bag.small.TestSupport;
import bag.small.entitys.RoleEntity;
import bag.small.rx.RxUtil;
import bag.small.utils.UserUtil;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    /** The login endpoint reached with the two body kinds AddInterceptor signs besides forms. */
    interface SignedBodies {
        /**
         * The parts go out as multipart/form-data, so this call gives the interceptor a multipart
         * body rather than a form.
         */
        @Multipart
        @POST("commons/login")
        Observable<JsonObject> multipart(@PartMap Map<String, RequestBody> parts);

        @POST("commons/login")
        Observable<JsonObject> json(@Body Map<String, String> body);
    }

    /**
     * Slot 0 is the status (200 on success, otherwise the error code), slot 1 the message and slot
     * 2 the data. Slot 2 is written on success only. Slot 0 also serves as the done flag that the
     * waits poll.
     */
    private final Object[] result = new Object[3];

    /**
     * Returns a fresh callback on each call that copies whatever it receives into result; onError
     * leaves slot 2 as it was.
     */
    private ResponseHelper recorder() {
        return new ResponseHelper() {
            @Override
            public void onSuccess(String data, String msg) {
                result[0] = 200;
                result[1] = msg;
                result[2] = data;
            }

            @Override
            public void onError(int errorCode, String msg) {
                result[0] = errorCode;
                result[1] = msg;
            }
        };
    }

    @Before
    public void setUp() {
        // Runs before each test so that every request has the TestSupport server to reach.
        TestSupport.server();
    }

    @Test
    public void envelopeCodesReachTheRightCallback() {
        // A correct password must reach onSuccess with status 200, and the data string must hold a
        // login_id field.
        Client.getUserService().userLogin("13800000002", "123456")
                .compose(Transformer.switchSchedulers()).subscribe(recorder());
        TestSupport.await(() -> result[0] != null);
        assertEquals(200, result[0]);
        assertTrue((String) result[2], ((String) result[2]).contains("\"login_id\""));

        // Clearing slot 0 makes the next await wait for this request instead of passing at once on
        // the earlier 200.
        result[0] = null;
        // A wrong password comes back as a 400 envelope and is expected in onError with the
        // server's message unchanged.
        Client.getUserService().userLogin("13800000002", "wrong")
                .compose(Transformer.switchSchedulers()).subscribe(recorder());
        TestSupport.await(() -> result[0] != null);
        assertEquals(400, result[0]);
        assertEquals("账号或密码错误", result[1]);

        result[0] = null;
        // Here onSuccess throws, and the test expects the failure to come back through onError
        // with code 102 rather than escape the subscriber.
        Client.getUserService().userLogin("13800000002", "123456")
                .compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        throw new IllegalStateException("broken screen");
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        result[0] = errorCode;
                    }
                });
        TestSupport.await(() -> result[0] != null);
        assertEquals(102, result[0]);
    }

    @Test
    public void transportErrorIs101() {
        // Nothing listens on port 1 of loopback, so the connection fails before any envelope
        // exists. The test expects code 101 and the generic retry message.
        System.setProperty("bag.small.base_url", "http://127.0.0.1:1/v1/");
        Client.getUserService().userLogin("13800000002", "123456")
                .compose(Transformer.switchSchedulers()).subscribe(recorder());
        TestSupport.await(() -> result[0] != null);
        assertEquals(101, result[0]);
        assertEquals("请求失败，请重试", result[1]);
    }

    @Test
    public void interceptorSignsMultipartAndJsonBodies() {
        // The service comes from the same factory as Client's services, so its requests pass
        // through the same interceptor chain.
        SignedBodies api = RetrofitFactory.getInstance().createServiceApi(SignedBodies.class);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("phone", RxUtil.toRequestBodyTxt("13800000002"));
        parts.put("pwd", RxUtil.toRequestBodyTxt("123456"));
        // Code 200 in the reply means the server accepted the signed multipart login; the JSON
        // call below must do the same.
        assertEquals(200, api.multipart(parts).blockingFirst().get("code").getAsInt());

        Map<String, String> body = new HashMap<>();
        body.put("phone", "13800000002");
        body.put("pwd", "123456");
        assertEquals(200, api.json(body).blockingFirst().get("code").getAsInt());
    }

    @Test
    public void convertEntitiesGivesTypedElements() {
        // Logs in as the first account so that getAllRoles has a login id to query.
        TestSupport.login("13800000001", 0);
        JsonObject reply = Client.getUserService().getAllRoles(UserUtil.getLoginId()).blockingFirst();
        // The data array is handed over as a JSON string. The field reads below only work if
        // convertEntities builds real RoleEntity objects rather than generic maps.
        List<RoleEntity> roles = GsonHelper.convertEntities(reply.get("data").toString(), RoleEntity.class);
        assertEquals(2, roles.size());
        assertEquals("张小明", roles.get(0).name);
        assertEquals("student", roles.get(1).target_type);

        // A plain element type works the same way: a JSON array of strings becomes a List<String>,
        // read here by index.
        List<String> names = GsonHelper.convertEntities("[\"a\",\"b\"]", String.class);
        assertEquals("b", names.get(1));
    }
}
