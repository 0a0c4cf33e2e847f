/*
 * Opens the logout confirmation and the paid-prompt screens through the Router and clicks their
 * views to check which CallbackManager results each control sends and which controls leave the
 * screen open. listen records each callback for a key as the key alone, or as key:code when the
 * bundle holds a code. One list therefore shows both the order and the values of all results.
 */
package com.calvalio.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.paid.PaidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoutAndPaidScreensTest {
    private final List<String> game = new ArrayList<>();

    /**
     * Fails early if the Router path resolves to a class other than the one expected, then builds
     * the activity from the started intent.
     */
    private <T extends Activity> T open(String path, Class<T> type) {
        Router.getInstance().build(path).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void listen(final String key) {
        CallbackManager.getInstance().registerCallback(key, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                // Results without a code are recorded as the bare key, which is how the paid
                // screen's exit calls show up.
                game.add(data.containsKey("code") ? key + ":" + data.getString("code") : key);
            }
        });
    }

    private static View view(Activity activity, String id) {
        // Views are found by resource name through ResourceUtil.
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    @Test
    public void logoutConfirm_cancelFinishesWithMinus1_submitSends0AndStays_backDoesNothing() {
        listen(CallbackManager.KEY_GAME_LOGIN_OUT);
        ExitActivity exit = open("/gsc_login_out_library/LoginOutActivity", ExitActivity.class);
        // Back is swallowed: the screen neither finishes nor sends a result.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // Submit sends code 0 but keeps the screen open; cancel then sends -1 and finishes, so the
        // list holds :0 before :-1.
        view(exit, "tv_gs_exit_submit").performClick();
        assertFalse(exit.isFinishing());
        view(exit, "tv_gs_exit_cancel").performClick();
        assertTrue(exit.isFinishing());
        assertEquals(List.of(CallbackManager.KEY_GAME_LOGIN_OUT + ":0", CallbackManager.KEY_GAME_LOGIN_OUT + ":-1"), game);
    }

    @Test
    public void paidPrompt_submitAndCloseCallGameExit_backDoesNothing() {
        listen(CallbackManager.KEY_GAME_EXIT);
        PaidActivity paid = open("/gsc_paid_library/PaidActivity", PaidActivity.class);
        assertEquals("提示", ((TextView) view(paid, "tv_gs_title_logo_small")).getText().toString());
        // The back icon is invisible, and neither it nor the back key sends anything.
        assertEquals(View.INVISIBLE, view(paid, "iv_gs_title_back").getVisibility());
        paid.onBackPressed();
        view(paid, "iv_gs_title_back").performClick();
        assertEquals(List.of(), game);
        // Submit and close each send one KEY_GAME_EXIT with no code.
        view(paid, "tv_gsc_paid_submit").performClick();
        view(paid, "iv_gs_title_close").performClick();
        assertEquals(List.of(CallbackManager.KEY_GAME_EXIT, CallbackManager.KEY_GAME_EXIT), game);
    }
}
