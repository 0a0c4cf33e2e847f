/*
 * Tests YyxLoginActivity, which completes a /auth/login route step by logging in through the cloud
 * message channel. serve points GSCBaseConfig's primary URL at a local MockWebServer and clears
 * static cloud state, and leaveCloud resets that state after each test, so each test picks whether
 * the cloud is running. A login message pushed into MessageSDK makes the activity post to the SDK
 * server. The answer arrives on OkHttp threads, so until polls the main looper until the expected
 * result shows.
 */
package com.calvalio.yyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.cloudplay.messagesdk.MessageSDK;
import com.vallerex.cloudgame.message.CloudGameMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class YyxLoginActivityTest {
    /**
     * The login message the host pushes; its access key becomes the access_key form field of the
     * login request.
     */
    private static final String LOGIN = "{\"type\":\"login\",\"bilibili_gamecenter_yyx_access_key\":\"ak\",\"buvid\":\"bv\"}";
    private final MockWebServer server = new MockWebServer();
    private final List<String> chainEvents = new ArrayList<>();

    /** Runs the main looper until done holds (answers come from OkHttp's threads). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 750 rounds of 20 ms, about 15 seconds of real time, each followed by draining the
        // main looper so callbacks posted from other threads run; the final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Points the SDK server at the loopback server and resets the cloud channel. */
    public static void serve(MockWebServer server) throws Exception {
        server.start();
        String url = server.url("/").toString();
        GSCBaseConfig.getInstance().primaryUrls.clear();
        // The server URL ends in a slash, which is cut so the stored base URL has none; clearing
        // first makes the mock server the only entry.
        GSCBaseConfig.getInstance().primaryUrls.add(url.substring(0, url.length() - 1));
        leaveCloud();
    }

    /**
     * Destroys any live CloudGameMessage and clears its static instance, the platform and the
     * SDK's cloud flag, so state set by one test does not carry into the next.
     */
    public static void leaveCloud() {
        if (CloudGameMessage.sInstance != null) {
            CloudGameMessage.sInstance.appDestroy();
        }
        CloudGameMessage.sInstance = null;
        CloudGameMessage.mPlatform = 0;
        MessageSDK.runningCloud = false;
    }

    @Before
    public void setUp() throws Exception {
        serve(server);
    }

    @After
    public void tearDown() throws Exception {
        leaveCloud();
        GSCBaseConfig.getInstance().primaryUrls.clear();
        server.shutdown();
    }

    private YyxLoginActivity startLoginStep() {
        // Running the chain starts the login screen through an intent, and the activity is built
        // from that captured intent so it serves this chain step.
        Router.getInstance().navigation(RouteProcessService.class).process(Arrays.asList("/auth/login"), new Bundle(), new RouteProcessService.Callback() {
            public void onFinish(Bundle params) {
                chainEvents.add("finish");
            }

            public void onInterrupt() {
                chainEvents.add("interrupt");
            }

            public void onCancel() {
                chainEvents.add("cancel");
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(YyxLoginActivity.class, intent).setup().get();
    }

    @Test
    public void cloudHostLogin_storesTheUserAndFinishesTheRouteStep() throws Exception {
        // The cloud flag is set before the screen starts, since a screen started outside the cloud
        // reports a failed init instead, as the last test shows.
        MessageSDK.runningCloud = true;
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"uid\":\"7\",\"access_key\":\"k7\"}"));
        YyxLoginActivity activity = startLoginStep();

        MessageSDK.getInstance("", "").receive(LOGIN);
        // takeRequest blocks until the login post arrives, so the request can be checked before
        // waiting on the chain.
        RecordedRequest request = server.takeRequest();
        assertEquals(GSCBaseConfig.CLOUD_LOGIN_PATH, request.getPath());
        assertTrue(request.getBody().readUtf8().contains("access_key=ak"));
        until(() -> !chainEvents.isEmpty());

        assertEquals(List.of("finish"), chainEvents);
        // The uid from the server answer becomes the stored user's uid.
        assertEquals("7", Router.getInstance().navigation(UserInfoService.class).getUserInfo().uid);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionCode500051WithoutMessage_showsItsMessageAndStays() throws Exception {
        MessageSDK.runningCloud = true;
        server.enqueue(new MockResponse().setBody("{\"code\":\"500051\",\"custom_message\":\"session expired\"}"));
        YyxLoginActivity activity = startLoginStep();

        MessageSDK.getInstance("", "").receive(LOGIN);
        // Code 500051 shows the server's custom_message as a toast, and the step neither finishes
        // the chain nor closes the screen.
        until(() -> "session expired".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chainEvents.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void outsideTheCloud_theFailedInitReachesTheScreen() {
        // serve left the cloud flag off, so the screen shows the not-running toast and sends no
        // request.
        YyxLoginActivity activity = Robolectric.buildActivity(YyxLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("is not running cloud environment", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.getRequestCount());
    }
}
