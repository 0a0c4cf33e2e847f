package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.obratix.android.SdkContext;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.helper.PayResultCache;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class Login_RegActivityTest {
    static final int PID = 4242;
    MockWebServer server;
    Application app;
    /** The account server's reply body by request path. */
    final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getPath());
                return new MockResponse().setBody(body != null ? body : "{\"code\":-1,\"message\":\"no reply\"}");
            }
        });
        server.start();
        SdkContext.init(app, server.url("/").toString());
        PayResultCache.results.clear();
        PayResultCache.locks.put(PID, PID);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static Intent intent(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login_RegActivity.class);
        intent.putExtra("CallingPid", PID);
        intent.putExtra("intent", action);
        intent.putExtra("appId", "1");
        intent.putExtra("channel", "1");
        intent.putExtra("serverId", "2");
        intent.putExtra("merchantId", "3");
        return intent;
    }

    static Login_RegActivity open(Intent intent) {
        ActivityController<Login_RegActivity> controller = Robolectric.buildActivity(Login_RegActivity.class, intent);
        return controller.setup().get();
    }

    /** Runs the main looper until the account server's answer has been handled. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginIntentWithoutSessionShowsLoginPage() {
        Login_RegActivity activity = open(intent("login"));
        assertEquals(View.VISIBLE, activity.bindLayout.getVisibility());
        assertEquals(0, activity.pageState);
    }
}
