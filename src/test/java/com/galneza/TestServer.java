/*
 * Test support that makes two MockWebServers act as the JVM's HTTP and HTTPS proxies, so SDK
 * traffic reaches them without changing its host names. The certificate, trust store, servers and
 * proxy properties are made once per JVM and then reused. Each start() swaps in a fresh shared
 * answer queue, so a test must call it before enqueueing anything. answer() signs replies, and
 * fields() checks request signs, with the AppConfig key and token that start() sets. next() and
 * url() read back what was sent, and await() idles Robolectric's main looper so that callbacks
 * posted there can run.
 */
package com.galneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galneza.config.AppConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Two MockWebServers that the SDK reaches as its HTTP and HTTPS proxies, answering from one queue.
 * The HTTPS one opens each CONNECT tunnel with a test certificate that the JVM is set to trust.
 */
public final class TestServer {

    /**
     * These are static so that the ports stay fixed once the proxy properties name them; both are
     * null until the first start().
     */
    private static MockWebServer server;
    private static MockWebServer tls;

    /** The HTTP proxy, both proxies emptied of earlier requests and answers; the app key and token are set. */
    public static MockWebServer start() throws Exception {
        if (server == null) {
            // One certificate covers every host reached through the tunnel, by wildcard names
            // under the test domain.
            HeldCertificate.Builder builder = new HeldCertificate.Builder();
            for (String host : new String[] {"init", "login", "reg", "common"}) {
                builder.addSubjectAlternativeName("*." + host + ".nsdk.alpha.example");
            }
            HeldCertificate certificate = builder.build();
            // The JVM trust-store properties name this file so that tunnelled TLS accepts the
            // certificate; the default SSL context reads them when it is first built, so they must
            // be set before any HTTPS connection in the run.
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("test", certificate.certificate());
            File file = File.createTempFile("trusted", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                trusted.store(out, "test".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "test");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            server = new MockWebServer();
            server.start();
            // Under the standard proxy properties, plain HTTP requests arrive here with the
            // absolute URL in their request line.
            System.setProperty("http.proxyHost", server.getHostName());
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            tls = new MockWebServer();
            // The true argument makes this server a tunnelling proxy: it expects a CONNECT before
            // it switches the socket to TLS.
            tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                    .sslSocketFactory(), true);
            // With negotiation off, the tunnelled exchange stays on HTTP/1.1.
            tls.setProtocolNegotiationEnabled(false);
            tls.start();
            System.setProperty("https.proxyHost", tls.getHostName());
            System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        }
        // A queue left over from an earlier test could still hold answers it never used. Because
        // both servers share this queue, server.enqueue also feeds requests that arrive at the
        // HTTPS proxy.
        Tunnel queue = new Tunnel();
        server.setDispatcher(queue);
        tls.setDispatcher(queue);
        // This polls each server for 1 ms until both are empty, so next() only sees this test's
        // traffic.
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null
                || tls.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // drop what an earlier test left
        }
        AppConfig.appKey = "test-key";
        AppConfig.EncryptToken = "test-token";
        return server;
    }

    /** A signed answer; data is JSON text. */
    public static MockResponse answer(int state, String msg, String data) throws Exception {
        // The sign is the MD5 of the raw data text followed by key and token. msg is pasted in
        // unescaped, so it must hold no quote or backslash, and data must already be JSON, such as
        // "null" or a quoted string.
        String sign = md5(data + AppConfig.appKey + AppConfig.EncryptToken);
        return new MockResponse().setBody("{\"state\":" + state + ",\"msg\":\"" + msg + "\",\"data\":" + data
                + ",\"sign\":\"" + sign + "\"}");
    }

    /** The HTTPS proxy. */
    public static MockWebServer tls() {
        return tls;
    }

    /** The next request to either proxy, past the CONNECTs. */
    public static RecordedRequest next() throws InterruptedException {
        // This alternates 5 ms waits on each proxy for up to 500 rounds, about 5 seconds at most,
        // before it fails.
        for (int i = 0; i < 500; i++) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.MILLISECONDS);
            if (request == null) {
                request = tls.takeRequest(5, TimeUnit.MILLISECONDS);
            }
            if (request != null && !request.getMethod().equals("CONNECT")) {
                return request;
            }
        }
        throw new AssertionError("no request");
    }

    /** The full URL that a request was sent to through a proxy. */
    public static String url(RecordedRequest request) {
        // A plain proxied request carries the absolute URL as the second token of its request
        // line. A tunnelled one has a handshake but only a path, so https and its Host header are
        // put in front.
        return request.getHandshake() == null ? request.getRequestLine().split(" ")[1]
                : "https://" + request.getHeader("Host") + request.getPath();
    }

    /** The form fields of a request, after checking its sign. */
    public static Map<String, String> fields(RecordedRequest request) throws Exception {
        // The TreeMap sorts the fields by name, which fixes the order in which their values are
        // joined below. Each pair must contain '='.
        Map<String, String> fields = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // The text joins every value except sign, in key order, then the key and token. For
        // example, fields a=1 and b=2 give "12test-keytest-token" before hashing.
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
        // Signum 1 reads the digest as positive and %032x pads leading zeros, so the result is
        // always 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Opens each tunnel, then answers from the queue. */
    static class Tunnel extends QueueDispatcher {
        /**
         * This policy makes MockWebServer start TLS on the socket once the CONNECT reply is sent.
         * One instance serves every tunnel and never leaves the queue.
         */
        static final MockResponse OPEN = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);

        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            return request.getMethod().equals("CONNECT") ? OPEN : super.dispatch(request);
        }

        /**
         * MockWebServer peeks at the dispatcher for connection-level socket policy. Returning the
         * tunnel reply keeps a queued answer's policy off the connection.
         */
        @Override
        public MockResponse peek() {
            return OPEN;
        }
    }

    /** Runs the main looper until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each of up to 500 rounds sleeps 10 ms and then runs what was posted to the main looper,
        // about 5 seconds in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
