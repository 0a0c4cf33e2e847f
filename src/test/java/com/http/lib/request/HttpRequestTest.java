/*
 * Tests the HTTP request layer against MockWebServer instances. GetRequest and PostRequest are
 * built from one or more base-address lines and run with callbacks that record events in order.
 * The tests check that params and headers are sent and that start, success or error, lines and
 * finish arrive on the main thread. When a line fails, the next line is probed with HEAD before
 * the request is retried there, and the outcome is reported as a SwitchState together with the
 * ordered lines. UrlReachabilityChecker, image conversion through ImageResponseConverter and
 * SslHelper's trust setup are tested as well. Every server goes into servers so that tearDown
 * shuts it down.
 */
package com.http.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DomainTrackingCallback;
import unnamed.ImageResponseConverter;
import unnamed.SslHelper;
import unnamed.UrlReachabilityChecker;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Every server started by server() or by the TLS test is added here, so tearDown can shut down
     * each one.
     */
    private final List<MockWebServer> servers = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (MockWebServer server : servers) {
            server.shutdown();
        }
    }

    /**
     * Responses are answered first in, first out, one per request. With no responses the server
     * still starts, which the dead-line tests use to reserve an address before shutting it down.
     */
    private MockWebServer server(MockResponse... responses) throws Exception {
        MockWebServer server = new MockWebServer();
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        server.start();
        servers.add(server);
        return server;
    }

    /** Server address without the trailing slash, as lines are written in config. */
    private static String base(MockWebServer server) {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** Records every callback, in order, as it runs on the main thread. */
    static class Recorder extends DomainTrackingCallback<String> {
        /**
         * A copy-on-write list lets awaitFinish read events while callbacks add to them, whatever
         * thread those callbacks run on.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        String body;
        HttpException error;
        List<String> lines;
        SwitchState state;
        /**
         * The flag starts true and is ANDed in every record, so a single callback off the main
         * looper leaves it false for good.
         */
        boolean onMainThread = true;

        private void record(String event) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override public void onStart() { record("start"); }
        @Override public void onSuccess(okhttp3.Request request, String result) { body = result; record("success"); }
        @Override public void onError(okhttp3.Request request, HttpException e) { error = e; record("error"); }
        /**
         * A copy is kept so the assertions see the lines exactly as they were at the callback.
         */
        @Override public void switchLines(List<String> l, SwitchState s) { lines = new ArrayList<>(l); state = s; record("lines"); }
        @Override public void onFinish() { record("finish"); }
    }

    /**
     * Same polling as above, but it waits for "finish" and prints the events seen so far if it
     * times out.
     */
    private static void awaitFinish(List<String> events) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no onFinish, got " + events, events.contains("finish"));
    }

    @Test
    public void getAndPostSendParamsAndHeadersAndDeliverBodyOnMainThread() throws Exception {
        // The GET and the POST share one server and take its two responses in order.
        MockWebServer server = server(new MockResponse().setBody("got"), new MockResponse().setBody("posted"));

        Recorder get = new Recorder();
        new GetRequest(base(server)).setRequestPath("/g").setParams("q", "a b").setHeaders("X-Token", "t1").execute(get);
        awaitFinish(get.events);
        RecordedRequest getReq = server.takeRequest();
        assertEquals("GET", getReq.getMethod());
        assertEquals("/g", getReq.getRequestUrl().encodedPath());
        // The space in "a b" is sent encoded and checked here after decoding.
        assertEquals("a b", getReq.getRequestUrl().queryParameter("q"));
        assertEquals("t1", getReq.getHeader("X-Token"));
        // "lines" is reported after success and before finish even when no switch took place, with
        // the state NO_SWITCH.
        assertEquals(Arrays.asList("start", "success", "lines", "finish"), get.events);
        assertEquals("got", get.body);
        assertTrue(get.onMainThread);
        assertEquals(SwitchState.NO_SWITCH, get.state);

        Recorder post = new Recorder();
        new PostRequest(base(server)).setRequestPath("/p").setParams("k", "v").execute(post);
        awaitFinish(post.events);
        RecordedRequest postReq = server.takeRequest();
        assertEquals("POST", postReq.getMethod());
        assertEquals("/p", postReq.getPath());
        // POST params go into the form-encoded body, so the path stays exactly "/p".
        assertTrue(postReq.getBody().readUtf8().contains("k=v"));
        assertEquals("posted", post.body);
    }

    @Test
    public void failedLineSwitchesToNextAfterProbeAndReportsSwitched() throws Exception {
        // The first line answers 500. The second answers the HEAD probe with an empty 200 and then
        // answers the retry with "ok".
        MockWebServer first = server(new MockResponse().setResponseCode(500));
        MockWebServer second = server(new MockResponse(), new MockResponse().setBody("ok"));

        Recorder rec = new Recorder();
        new PostRequest(base(first), base(second)).setRequestPath("/api").setParams("k", "v").execute(rec);
        awaitFinish(rec.events);

        assertEquals(Arrays.asList("start", "success", "lines", "finish"), rec.events);
        assertEquals("ok", rec.body);
        assertEquals(SwitchState.SWITCHED, rec.state);
        // The reported lines put the line that worked first.
        assertEquals(base(second), rec.lines.get(0));
        // The probe reaches the second server before the retry does. The retry's body is
        // URL-decoded because its params are form-encoded.
        RecordedRequest probe = second.takeRequest();
        assertEquals("HEAD", probe.getMethod());
        String body = URLDecoder.decode(second.takeRequest().getBody().readUtf8(), "UTF-8");
        // The retried request tells the server which line it started on and how often it switched.
        assertTrue(body, body.contains("domain_switch_count=1"));
        assertTrue(body, body.contains("original_domain=" + base(first)));
    }

    @Test
    public void allLinesFailingGivesHttpExceptionWithCodeAndAllFailed() throws Exception {
        // The second line passes the probe and then answers 503, and that last code is the one the
        // final error carries.
        MockWebServer second = server(new MockResponse(), new MockResponse().setResponseCode(503));

        Recorder rec = new Recorder();
        // The first line is no URL at all: it fails without a request and the next line is tried.
        new GetRequest("not a url", base(second)).setRequestPath("/api").execute(rec);
        awaitFinish(rec.events);

        assertEquals(Arrays.asList("start", "error", "lines", "finish"), rec.events);
        assertEquals(503, rec.error.getErrorCode());
        assertEquals(SwitchState.ALL_FAILED, rec.state);
    }

    @Test
    public void unreachableProbeUsesUpTheSwitchBudget() throws Exception {
        MockWebServer first = server(new MockResponse().setResponseCode(500));
        // The server is started only to reserve an address and is shut down at once, so nothing
        // answers there.
        MockWebServer dead = server();
        String deadBase = base(dead);
        dead.shutdown();

        Recorder rec = new Recorder();
        // With the leading 1 and a dead second line, the request ends with the first line's 500
        // and ALL_FAILED. The first server sees exactly one request, so the request is not
        // retried.
        new GetRequest(1, base(first), deadBase).execute(rec);
        awaitFinish(rec.events);

        assertEquals(500, rec.error.getErrorCode());
        assertEquals(SwitchState.ALL_FAILED, rec.state);
        assertEquals(1, first.getRequestCount());
    }

    @Test
    public void reachabilityProbeReportsDeadAndLiveAddress() throws Exception {
        MockWebServer live = server(new MockResponse());
        MockWebServer dead = server();
        String deadBase = base(dead);
        dead.shutdown();

        // A blocking queue hands each result to the test thread, and poll returns null after 10 s
        // if no callback came, which fails the assert.
        final LinkedBlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        UrlReachabilityChecker.ReachabilityCallback callback = new UrlReachabilityChecker.ReachabilityCallback() {
            @Override
            public void onCheckResult(boolean success) {
                results.add(success);
            }
        };
        // The given path is appended to the base address, giving "/ping" at the live server.
        new UrlReachabilityChecker(base(live), "/ping").setCallback(callback).check();
        assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));
        assertEquals("/ping", live.takeRequest().getPath());
        new UrlReachabilityChecker(deadBase, null).setCallback(callback).check();
        assertEquals(Boolean.FALSE, results.poll(10, TimeUnit.SECONDS));
        // An unparsable address is reported as false rather than thrown.
        new UrlReachabilityChecker("not a url", null).setCallback(callback).check();
        assertEquals(Boolean.FALSE, results.poll(10, TimeUnit.SECONDS));
        // With no callback a bad address is simply not probed.
        new UrlReachabilityChecker("not a url", null).check();
    }

    @Test
    public void imageRequestDeliversBitmapAndRejectsOtherContent() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4x3 JPEG is encoded in memory so the decoded Bitmap can be checked by its size.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        MockWebServer server = server(
                new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg.toByteArray())),
                new MockResponse().setHeader("Content-Type", "text/html").setBody("<html/>"));

        // Bitmaps and exceptions are collected in arrival order, so index 0 is the image and index
        // 1 is the text/html error.
        final List<Object> results = new CopyOnWriteArrayList<>();
        final List<String> events = new CopyOnWriteArrayList<>();
        ImageResponseConverter listener = new ImageResponseConverter() {
            @Override public void onSuccess(okhttp3.Request request, Object result) { results.add(result); }
            @Override public void onError(okhttp3.Request request, HttpException e) { results.add(e); }
            @Override public void onFinish() { events.add("finish"); }
        };
        // The captcha image line is the whole image URL; no path is set.
        new GetRequest(base(server) + "/captcha.jpg").execute(listener);
        awaitFinish(events);
        assertEquals("/captcha.jpg", server.takeRequest().getPath());
        Bitmap bitmap = (Bitmap) results.get(0);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());

        // Events are cleared so that awaitFinish waits for this request's finish and not the first
        // one's.
        events.clear();
        new GetRequest(base(server)).setRequestPath("/captcha.jpg").execute(listener);
        awaitFinish(events);
        // A response that is not an image becomes an HttpException with the NETWORKERROR code.
        assertEquals(HttpException.ErrorStatus.NETWORKERROR.code, ((HttpException) results.get(1)).getErrorCode());
    }

    @Test
    public void sslHelperTrustsOnlyTheGivenCertificate() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The key store holds the server's key and certificate under the alias "server".
        try (InputStream in = getClass().getResourceAsStream("/tls/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        MockWebServer server = new MockWebServer();
        servers.add(server);
        server.useHttps(serverContext.getSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("secure"));
        server.start();
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url("/")).build();

        X509Certificate cert = (X509Certificate) keyStore.getCertificate("server");
        // The trust is built from nothing but the server certificate's encoded bytes, so this
        // self-signed server is accepted.
        SslHelper.SslConfig trusted = SslHelper.buildWithTrustedCerts(new ByteArrayInputStream(cert.getEncoded()));
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(trusted.socketFactory, trusted.trustManager).build();
        assertEquals("secure", client.newCall(request).execute().body().string());

        SslHelper.SslConfig system = SslHelper.buildDefault();
        // The default config uses the system store, whose issuer list is not empty but does not
        // include this certificate.
        assertTrue(system.trustManager.getAcceptedIssuers().length > 0);
        OkHttpClient systemClient = new OkHttpClient.Builder().sslSocketFactory(system.socketFactory, system.trustManager).build();
        try {
            systemClient.newCall(request).execute();
            // The handshake must throw SSLHandshakeException, and reaching this line fails the
            // test.
            fail("a self-signed server must not be trusted by the system store");
        } catch (SSLHandshakeException expected) {
        }
    }
}
