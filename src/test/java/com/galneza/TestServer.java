package com.galneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galneza.config.AppConfig;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One MockWebServer that the SDK reaches as its HTTP proxy, as the stand-in server is reached.
 */
public final class TestServer {

    private static MockWebServer server;

    /** The server, emptied of earlier requests and answers; the app key and token are set. */
    public static MockWebServer start() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
            System.setProperty("http.proxyHost", server.getHostName());
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // drop what an earlier test left
        }
        AppConfig.appKey = "test-key";
        AppConfig.EncryptToken = "test-token";
        return server;
    }

    /** A signed answer; data is JSON text. */
    public static MockResponse answer(int state, String msg, String data) throws Exception {
        String sign = md5(data + AppConfig.appKey + AppConfig.EncryptToken);
        return new MockResponse().setBody("{\"state\":" + state + ",\"msg\":\"" + msg + "\",\"data\":" + data
                + ",\"sign\":\"" + sign + "\"}");
    }

    public static RecordedRequest next() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request", request != null);
        return request;
    }

    /** The full URL that a request was sent to through the proxy. */
    public static String url(RecordedRequest request) {
        return request.getRequestLine().split(" ")[1];
    }

    /** The form fields of a request, after checking its sign. */
    public static Map<String, String> fields(RecordedRequest request) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(field.getValue());
            }
        }
        text.append(AppConfig.appKey).append(AppConfig.EncryptToken);
        assertEquals(md5(text.toString()), fields.get("sign"));
        return fields;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Runs the main looper until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
