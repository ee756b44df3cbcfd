/*
 * Tests of AccountApiClient against the shared test proxies. Every call is built, run with a
 * Recorder callback, and checked for its URL and signed form fields. The tests then check how
 * refused, forged and failed answers reach the callback. Recorder only stores what each callback
 * receives, and the tests poll it with await(), which also runs the main looper where answers are
 * delivered. Each answer is queued before the call it feeds.
 */
package com.galneza.remote;

import static com.galneza.TestServer.answer;
import static com.galneza.TestServer.await;
import static com.galneza.TestServer.fields;
import static com.galneza.TestServer.next;
import static com.galneza.TestServer.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galneza.TestServer;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountApiClientTest {

    private MockWebServer server;
    private final AccountApiClient client = AccountApiClient.getInstance();

    /**
     * This stores the last answer and error, whether the call completed, and whether onNext ran on
     * the main looper.
     */
    static class Recorder extends HttpCallback<JsonObject> {
        ApiResponse<JsonObject> response;
        Throwable error;
        boolean onMainThread;
        boolean completed;

        Recorder() {
            // This uses the same key and token that TestServer.start() sets, so signs made by
            // answer() match.
            super("test-key", "test-token");
        }

        @Override
        public void onNext(ApiResponse<JsonObject> response) {
            this.response = response;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onCompleted() {
            completed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /**
     * Each call gets a fresh map holding the one field that every request must echo.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "player");
        return params;
    }

    @Test
    public void everyCallPostsSignedFieldsToItsOwnUrl() throws Exception {
        String t = "1700000000";
        String r = "1";
        // Each row holds the call, the host label under the test domain, the path in its exact
        // letter case, and the expected type and action fields. A null action means the field must
        // be absent.
        Object[][] calls = {
                {client.register(t, r, params()), "reg", "/accounts/users/register", "0", null},
                {client.registerRetry(t, r, params()), "reg", "/accounts/users/register", "0", null},
                {client.randRegister(t, r, params()), "common", "/accounts/users/randregister", "0", null},
                {client.phoneRegister(t, r, params()), "common", "/accounts/users/phoneregister", "0", null},
                {client.cidLogin(t, r, params()), "common", "/accounts/users/cidlogin", "0", null},
                {client.oneKeyLogon(t, r, params()), "common", "/accounts/Users/oneKeyLogon", "0", null},
                {client.getCode(t, r, params()), "common", "/accounts/users/getcode", "0", null},
                {client.resetPasswordSms(t, r, params()), "common", "/accounts/users/resetpasswordsms", "0", null},
                {client.newSdkPhoneResetPassword(t, r, params()), "common", "/accounts/users/newsdkphoneresetpassword", "0", null},
                {client.findPassword(t, r, params()), "common", "/accounts/users/findpassword", "0", null},
                {client.securityQuestion(t, r, params()), "common", "/accounts/users/securityquestionister", "1", null},
                {client.answerChangePassword(t, r, params()), "common", "/accounts/users/answerchangepassword", "0", null},
                {client.oneKeySetPassword(t, r, "set", params()), "common", "/accounts/Users/oneKeySetPassword", "0", "set"},
                {client.boundPhone(t, r, params()), "common", "/accounts/users/boundphone", "0", null},
                {client.getCodeBoundPhone(t, r, params()), "common", "/accounts/users/getcodeboundphone", "1", null},
                {client.modifyAccountBoundPhone("bind", t, r, params()), "common", "/accounts/users/modifyAccountBoundPhone", "0", "bind"},
                {client.idCardValidation(t, r, params()), "common", "/accounts/users/idcardvalidation", "0", null},
                {client.getGift("gift", t, r, params()), "init", "/activity/Activity/getGift", "0", "gift"},
                {client.getGiftCode(t, r, params()), "init", "/activity/Activity/getGiftCode", "0", null},
                {client.collectUserExt("ext", t, r, params()), "common", "/games/games/collectuserext", "0", "ext"},
        };
        for (Object[] call : calls) {
            // There is one answer per call. next() waits for each request before the next call
            // starts, so the rows cannot overtake each other.
            server.enqueue(answer(1, "ok", "null"));
            ((HttpCall<?>) call[0]).enqueue(new Recorder());
            RecordedRequest request = next();
            // Every call goes over HTTPS through the tunnel, to host 0.<label>.nsdk.alpha.example.
            assertEquals("https://0." + call[1] + ".nsdk.alpha.example" + call[2], url(request));
            Map<String, String> fields = fields(request);
            assertEquals("player", fields.get("username"));
            assertEquals(call[3], fields.get("type"));
            assertEquals(call[4], fields.get("action"));
            assertEquals(t, fields.get("time"));
        }
    }

    @Test
    public void answerReachesTheCallbackParsedOnTheMainThread() throws Exception {
        server.enqueue(answer(1, "注册成功", "{\"uid\":\"42\"}"));
        final Recorder recorder = new Recorder();
        client.register("1", "1", params()).enqueue(recorder);
        // await() idles the main looper, where onNext and onCompleted are delivered.
        await(() -> recorder.completed);
        assertTrue(recorder.onMainThread);
        assertTrue(recorder.response.isSuccess());
        assertEquals("注册成功", recorder.response.getMessage());
        assertEquals("42", recorder.response.getData().get("uid").getAsString());
    }

    @Test
    public void refusedAnswerWrongSignAndTransportFailure() throws Exception {
        // A refused answer still arrives through onNext, with isSuccess false and its message.
        server.enqueue(answer(0, "用户名已存在", "null"));
        final Recorder refused = new Recorder();
        client.register("1", "1", params()).enqueue(refused);
        await(() -> refused.completed);
        assertEquals(false, refused.response.isSuccess());
        assertEquals("用户名已存在", refused.response.getMessage());

        // A body whose sign does not match goes to onError and never to onNext.
        server.enqueue(new MockResponse().setBody("{\"state\":1,\"data\":{\"uid\":\"42\"},\"sign\":\"forged\"}"));
        final Recorder forged = new Recorder();
        client.register("1", "1", params()).enqueue(forged);
        await(() -> forged.error != null);
        assertNull(forged.response);

        // The HTTPS proxy now drops each connection after its first request, the CONNECT included,
        // so the call fails in transport. The next start() puts a fresh queue on both proxies
        // again.
        TestServer.tls().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        final Recorder broken = new Recorder();
        client.register("1", "1", params()).enqueue(broken);
        await(() -> broken.error != null);
        assertNull(broken.response);
    }
}
