/*
 * Robolectric tests for the screens that answer a calling process: LoadingActivity account
 * queries, ExitActivity confirm and cancel, and JSBridge closing its host activity. The caller's
 * pid goes in as the "CallingPid" extra. LoadingActivity and ExitActivity write their reply as a
 * JSON string into PayResultCache.results under that pid, and ExitActivity also wakes whoever
 * waits on the Integer monitor registered in PayResultCache.locks. setUp must run first: it
 * initialises SdkContext, registers the pid's lock and empties the results, so any reply a test
 * reads came from that test. The JSBridge tests read the host activity's result code and result
 * intent through its Robolectric shadow instead.
 */
package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obratix.android.SdkContext;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ResourceIds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ObratixScreensTest {
    /**
     * Key for both the lock and the reply in PayResultCache, sent to every screen as "CallingPid".
     */
    private static final int PID = 7;

    @Before
    public void setUp() {
        SdkContext.init(RuntimeEnvironment.getApplication(), null);
        // new Integer gives a monitor object of its own rather than the cached boxed 7, so waiting
        // and notifying on it cannot meet any other use of Integer.valueOf(7).
        PayResultCache.locks.put(PID, new Integer(PID));
        PayResultCache.results.clear();
    }

    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CallingPid", PID);
    }

    /**
     * LoadingActivity answers while it is being created: the reply is read right after create(),
     * with no looper idling. Each query overwrites the pid's entry, so the JSON returned belongs
     * to this action.
     */
    private JSONObject query(String action) throws Exception {
        Robolectric.buildActivity(LoadingActivity.class, intent(LoadingActivity.class).putExtra("action", action)).create();
        return new JSONObject(PayResultCache.results.get(PID));
    }

    @Test
    public void accountQueryAnswersTheCallerProcess() throws Exception {
        TouristUserParceable tourist = new TouristUserParceable();
        tourist.uid_long = 1001;
        tourist.nickname = "guest";
        tourist.access_token = "tok";
        tourist.is_login = true;
        // The tourist account is stored through AuthInfo, and the queries below find it there.
        new AuthInfo(RuntimeEnvironment.getApplication()).save(tourist);

        assertEquals("true", query("checklogin").getString("logined"));
        JSONObject info = query("getuserinfo");
        // The result field is compared with the String "1", so the screen stores it as text and
        // not as a number.
        assertEquals("1", info.get("result"));
        assertEquals(1001, info.getLong("uid"));
        assertEquals("guest", info.getString("username"));
    }

    @Test
    public void accountQueryPrefersTouristThenUserAndLogsBothOut() throws Exception {
        UserParcelable user = new UserParcelable();
        user.uid_long = 42;
        user.nickname = "player";
        user.access_token = "tok";
        // Here only a regular account is stored, through UserInfoLoader, and getuserinfo reports
        // its uid.
        new UserInfoLoader(RuntimeEnvironment.getApplication()).save(user);
        assertEquals(42, query("getuserinfo").getLong("uid"));

        // After logout, checklogin turns "false" and getuserinfo fails with error_code 3002. An
        // action name the screen does not know gives 3001.
        assertEquals("注销成功", query("obratix_logout").getString("tips"));
        assertEquals("false", query("checklogin").getString("logined"));
        assertEquals(3002, query("getuserinfo").getInt("error_code"));
        assertEquals(3001, query("unknown").getInt("error_code"));
    }

    @Test
    public void exitConfirmWakesTheWaiterWithResultZero() throws Exception {
        // The "intent" extra "gameout" selects the game-exit form of the screen, shown by its
        // title text.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent(ExitActivity.class).putExtra("intent", "gameout")).setup().get();
        assertEquals("退出游戏", ((TextView) exit.findViewById(ResourceIds.ViewIds.titleText)).getText().toString());

        final Integer lock = PayResultCache.locks.get(PID);
        final CountDownLatch waiting = new CountDownLatch(1);
        final String[] seen = new String[1];
        // The caller thread stands in for the process that asked: it holds the lock, signals the
        // latch and waits up to 5 s for a notify, then reads the reply.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    waiting.countDown();
                    try {
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    seen[0] = PayResultCache.results.get(PID);
                }
            }
        });
        caller.start();
        // The latch only shows that the caller has entered the synchronized block. The empty block
        // below can take the monitor only after wait() releases it, so the click cannot notify too
        // early.
        waiting.await(5, TimeUnit.SECONDS);
        synchronized (lock) {
            // The caller is in wait() once its monitor is free.
        }
        // Confirm stores {"result":0} and notifies the pid's lock. The 5 s limits on wait and join
        // keep a missed notify from hanging the test.
        exit.findViewById(ResourceIds.ViewIds.confirmButton).performClick();
        caller.join(5000);
        assertEquals("{\"result\":0}", seen[0]);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitCancelAndBackAnswerMinusOne() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent(ExitActivity.class).putExtra("intent", "gameout")).setup().get();
        // Cancel answers -1 at once.
        exit.findViewById(ResourceIds.ViewIds.cancelButton).performClick();
        assertEquals("{\"result\":-1}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        // Without the "intent" extra, confirm stores no reply, but the back key still answers -1.
        ExitActivity other = Robolectric.buildActivity(ExitActivity.class, intent(ExitActivity.class)).setup().get();
        other.findViewById(ResourceIds.ViewIds.confirmButton).performClick();
        assertNull(PayResultCache.results.get(PID));
        other.onBackPressed();
        assertEquals("{\"result\":-1}", PayResultCache.results.get(PID));
    }

    /**
     * The bridge gets a plain Activity as host, the name "x" and no listener, so finishWithJson
     * sets the host's result and finishes it.
     */
    private ShadowActivity finish(String json) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JSBridge(host, "x", null).finishWithJson(json);
        assertTrue(host.isFinishing());
        return shadowOf(host);
    }

    @Test
    public void webPageFinishesItsHostWithTheOutcome() {
        // Type "1" with status "0" maps to TYPE_JS "2", and the whole JSON travels back unchanged
        // under TYPE_JSON.
        ShadowActivity host = finish("{\"type\":\"1\",\"status\":\"0\"}");
        assertEquals(JSBridge.JSBRIDGE_FINISH, host.getResultCode());
        assertEquals("2", host.getResultIntent().getStringExtra(JSBridge.TYPE_JS));
        assertEquals("{\"type\":\"1\",\"status\":\"0\"}", host.getResultIntent().getStringExtra(JSBridge.TYPE_JSON));
    }

    @Test
    public void webPageOutcomeRules() {
        // Type "2" maps to "1" and type "0" to "0". An unknown type such as "9", or text that is
        // not JSON, gives "-1". With event "1", the type itself goes back ("5") and status is
        // copied into TYPE_STATE.
        assertEquals("1", finish("{\"type\":\"2\",\"status\":\"7\"}").getResultIntent().getStringExtra(JSBridge.TYPE_JS));
        assertEquals("0", finish("{\"type\":\"0\"}").getResultIntent().getStringExtra(JSBridge.TYPE_JS));
        assertEquals("-1", finish("{\"type\":\"9\"}").getResultIntent().getStringExtra(JSBridge.TYPE_JS));
        assertEquals("-1", finish("not json").getResultIntent().getStringExtra(JSBridge.TYPE_JS));
        Intent event = finish("{\"type\":\"5\",\"event\":\"1\",\"status\":\"3\"}").getResultIntent();
        assertEquals("5", event.getStringExtra(JSBridge.TYPE_JS));
        assertEquals("3", event.getStringExtra(JSBridge.TYPE_STATE));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] heard = new String[1];
        // A bridge named "agreement" with a listener hands the JSON to the listener and leaves its
        // host running.
        new JSBridge(host, "agreement", new JSBridge.OnBackListener() {
            @Override
            public void onClick(String json) {
                heard[0] = json;
            }
        }).finishWithJson("{\"event\":\"1\"}");
        assertEquals("{\"event\":\"1\"}", heard[0]);
        assertFalse(host.isFinishing());

        // goBackNativeWithJson sets the result intent with an empty TYPE_JS.
        new JSBridge(host, "x", null).goBackNativeWithJson("{}");
        assertEquals("", shadowOf(host).getResultIntent().getStringExtra(JSBridge.TYPE_JS));
    }
}
