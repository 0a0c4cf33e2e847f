/*
 * Checks the public WebContainer entry points. Each call starts WebContainerActivity, and the
 * tests build that activity from the captured intent to inspect what it loads, how it sizes itself
 * and how back and close behave. opened pulls the most recent started intent and asserts its
 * target, so it must follow an open call. page gives the shadow of the inner WebView for load and
 * history checks.
 */
package com.calvalio.webcontainer.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;

import com.calvalio.webcontainer.WebContainerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The public API opens the browser screen; the screen loads, walks back and reports its close. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerActivityTest {

    private static Intent opened() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ShadowWebView page(WebContainerActivity activity) {
        return shadowOf(activity.webView.webView);
    }

    @Test
    public void openWebContainerShowsThePageAndItsCloseReachesTheListener() {
        final int[] closes = {0};
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "game");
        params.put("q", "a b");
        // Params are appended after the URL's own query in the map's insertion order, with the
        // space in a b encoded as %20, as the loaded URL below shows.
        WebContainer.openWebContainer("http://127.0.0.1/page?x=1", false, params, new WebContainerListener() {
            @Override
            public void onWebContainerCloseCallback() {
                closes[0]++;
            }
        });
        Intent intent = opened();
        // The extras travel as strings; this call yields size mode 5 and closing enabled.
        assertEquals("5", intent.getStringExtra("web_size"));
        assertEquals("true", intent.getStringExtra("enable_close"));

        ActivityController<WebContainerActivity> controller = Robolectric.buildActivity(WebContainerActivity.class, intent).setup();
        WebContainerActivity activity = controller.get();
        assertEquals("http://127.0.0.1/page?x=1&from=game&q=a%20b", page(activity).getLastLoadedUrl());
        // Size mode 5 in portrait: 320dp wide, 540dp tall.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics());
        // applyDimension of 1 dip gives the pixel density, and the expected sizes are truncated to
        // int, so at density 1 they are exactly 320 and 540.
        assertEquals((int) (320 * dp), activity.webViewParentLayout.getLayoutParams().width);
        assertEquals((int) (540 * dp), activity.webViewParentLayout.getLayoutParams().height);

        // Back walks the page history first, then closes (closing is enabled).
        page(activity).setCanGoBack(true);
        // With history available, back calls goBack once and leaves the screen open; with none
        // left, the same call finishes it.
        activity.onBackPressed();
        assertEquals(1, page(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The close listener is checked after destroy, where it has fired exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, closes[0]);
    }

    @Test
    public void closingDisabledKeepsTheScreenOnBackAndTheCloseButtonHidden() {
        // A default config leaves closing off, so back does nothing and the close button starts
        // hidden.
        WebContainer.open("http://127.0.0.1/page", new WebContainerConfig());
        WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class, opened()).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(android.view.View.GONE, activity.webView.closeView.getVisibility());
        // The close button, when shown, closes the screen.
        activity.webView.closeView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlExtraObjectIsLoadedWhenParamsAreCarried() {
        // With carrying on, the object's map entries are appended as query parameters to a URL
        // that had none, giving ?role=7.
        WebContainer.open("http://127.0.0.1/page", new WebContainerConfig() {
            @Override
            public Object urlExtraParamsObject() {
                return Collections.singletonMap("role", "7");
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }
        });
        WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class, opened()).setup().get();
        assertEquals("http://127.0.0.1/page?role=7", page(activity).getLastLoadedUrl());
    }

    /**
     * A null config is rejected with IllegalArgumentException before any screen opens.
     */
    @Test(expected = IllegalArgumentException.class)
    public void openWithoutConfigFails() {
        WebContainer.open("http://127.0.0.1/page", null);
    }
}
