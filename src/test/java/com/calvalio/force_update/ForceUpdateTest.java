/*
 * Drives the force-update step through the route chain against a MockWebServer, then tests the
 * update screen on its own. runStep starts a one-step chain at "/init/force_update" and pumps the
 * main looper until a callback records an event, so each call uses up one queued server response.
 * The first test expects the first response (version "2") to cancel the chain and start
 * ForceUpDateActivity with the response fields as extras. It expects the second response (version
 * "1") to let the chain finish. The second test builds that screen from the same extras and checks
 * its text, where its button leads, and how it handles Back.
 */
package com.calvalio.force_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.service.RouteProcessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The force-update check as the route chain runs it, and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    /**
     * Runs only the force-update step and returns the callback events it saw; an empty list means
     * none arrived before the deadline.
     */
    static List<String> runStep() throws InterruptedException {
        final List<String> events = new ArrayList<>();
        Router.getInstance().navigation(RouteProcessService.class).process(Arrays.asList("/init/force_update"), new Bundle(),
                new RouteProcessService.Callback() {
                    @Override
                    public void onFinish(Bundle params) {
                        events.add("finish");
                    }

                    @Override
                    public void onInterrupt() {
                        events.add("interrupt");
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                });
        // The deadline is 15 seconds; polling every 20 ms stops as soon as any callback has added
        // an event.
        long end = System.currentTimeMillis() + 15000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            // Idling the paused Robolectric main looper lets work posted to it run; without this,
            // a callback delivered through the main thread would never fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void anotherVersionOpensTheUpdateScreenAndCancelsTheChain_thisVersionLetsItGoOn() throws Exception {
        // Binds the force-update service path to ForceServiceImpl, so the step's router lookup of
        // that path reaches it.
        Router.getInstance().addRoute("/gsc_force_update_library/ForceUpdateInterface", ForceServiceImpl.class);
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // Responses are served in order: the first runStep gets the one announcing version "2"
        // with notes, links and size, and the second gets version "1".
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"version_description\":\"notes\",\"native_link\":\"game://update\","
                + "\"h5_link\":\"https://update.test/\",\"android_pkg_size\":\"52428800\",\"android_game_version\":\"2\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"android_game_version\":\"1\"}}"));
        server.start();
        // Points the base URL list at the mock server, stripping the trailing slash that
        // server.url("") ends with so that appended paths don't get a double slash.
        GSCBaseConfig.getInstance().primaryUrls.add(server.url("").toString().replaceAll("/$", ""));
        try {
            assertEquals(Arrays.asList("cancel"), runStep());
            // takeRequest returns the request from the cancelled run; its query carries version
            // "1" and server_type "online".
            RecordedRequest request = server.takeRequest();
            assertEquals(GSCBaseConfig.FORCE_UPDATE_PATH, request.getRequestUrl().encodedPath());
            assertEquals("1", request.getRequestUrl().queryParameter("version"));
            assertEquals("online", request.getRequestUrl().queryParameter("server_type"));
            // A cancel goes with starting ForceUpDateActivity, which carries each response field
            // under its own extra key.
            Intent screen = shadowOf(app).getNextStartedActivity();
            assertEquals(ForceUpDateActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals("notes", screen.getStringExtra("force_up_version_content"));
            assertEquals("game://update", screen.getStringExtra("force_up_version_native_link"));
            assertEquals("https://update.test/", screen.getStringExtra("force_up_version_h5_link"));
            assertEquals("52428800", screen.getStringExtra("force_up_version_size"));
            assertEquals("2", screen.getStringExtra("force_up_version_code"));

            // The second queued response reports the same version that the request sends, and the
            // chain finishes.
            assertEquals(Arrays.asList("finish"), runStep());
        } finally {
            // The URL list lives on the GSCBaseConfig singleton, so it is cleared even on failure
            // to keep it out of later tests.
            GSCBaseConfig.getInstance().primaryUrls.clear();
            server.shutdown();
        }
    }

    @Test
    public void screenShowsTheVersion_buttonOpensTheWebLinkUnlessAnAppTakesTheNativeOne_keysAreSwallowed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceUpDateActivity.class)
                .putExtra("force_up_version_content", "notes")
                .putExtra("force_up_version_native_link", "game://update")
                .putExtra("force_up_version_h5_link", "https://update.test/")
                .putExtra("force_up_version_size", "52428800")
                .putExtra("force_up_version_code", "2");
        ForceUpDateActivity activity = Robolectric.buildActivity(ForceUpDateActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_gs_force_up_version_code)).getText().toString());
        // The size extra 52428800 is 50 × 1024 × 1024 bytes, which the screen shows as "50M".
        assertEquals("50M", ((TextView) activity.findViewById(R.id.tv_gs_force_up_size_code)).getText().toString());
        assertEquals("notes", ((TextView) activity.findViewById(R.id.tv_gs_force_up_content)).getText().toString());

        // While no installed activity handles the "game" scheme, the button opens the h5 link.
        activity.findViewById(R.id.tv_gs_force_up_ensure).performClick();
        assertEquals(Uri.parse("https://update.test/"), shadowOf(activity).getNextStartedActivity().getData());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("game");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.game.store", "Store"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.game.store", "Store"), filter);
        activity.findViewById(R.id.tv_gs_force_up_ensure).performClick();
        assertEquals(Uri.parse("game://update"), shadowOf(activity).getNextStartedActivity().getData());

        // onKeyDown reports Back as handled and the activity keeps running, so Back cannot dismiss
        // the update screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
