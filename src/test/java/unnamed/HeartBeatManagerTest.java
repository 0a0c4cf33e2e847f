/*
 * Exercises HeartBeatManager against a MockWebServer. It covers the hot CDN config (the cached
 * copy applied before the fetched one, which is then stored), business-config upload with fallback
 * to the stored reply, and heartbeats that open anti-addiction screens or broadcast events and
 * change the rate. It also covers the retry after a failed beat and the statistics post. setUp
 * points every SdkCore host list at the server, sets a 60000 ms heart rate and builds the manager
 * on a PreDefined. Network work runs off the main thread, so tests wait by polling callback fields
 * or ConfigManager.lastResponse while idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.deviceutils.utils.SPUtils;
import com.base.gsc_data.interfaces.APICallback;
import com.base.gsc_data.interfaces.PreDefined;
import com.base.gsc_data.model.DataUpModel;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.EventModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.floatball.BaseDialogFragment;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A mutable map returned by the PreDefined, so a test can add keys such as GAME_INFO_URL after
     * setUp.
     */
    private final Map<String, Object> staticData = new HashMap<>();
    /**
     * Activities started by tests, paused, stopped and destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;
    private HeartBeatManager manager;

    /** The tourist anti-addiction screen; its name is what the heartbeat looks for. */
    public static class TouristAntiActivity extends BaseActivity<Object> {
        @Override public int initLayout() { return android.R.layout.simple_list_item_1; }
        @Override public void initTitle() { }
        @Override public void initView() { }
        @Override public void initEvent() { }
    }

    public static class MinorAntiFragment extends BaseDialogFragment {
        @Override
        public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override public void initFragmentView() { }
        @Override public void onKeyBackEvent() { }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        String base = server.url("").toString().replaceAll("/$", "");
        SdkCore.HostConfig hosts = SdkCore.getInstance().getHostConfig();
        // Each of the three host lists is emptied and given only the server base, so every request
        // lands on loopback.
        for (List<String> list : List.of(hosts.configSchemaHosts, hosts.schemaHosts, hosts.staticHosts)) {
            list.clear();
            list.add(base);
        }
        staticData.put("GAME_ID", "g1");
        staticData.put("APP_KEY", "k1");
        ConfigManager.getInstance().setHeartRate(60000);
        manager = new HeartBeatManager(new PreDefined() {
            @Override public Map<String, Object> getStaticData() { return staticData; }
            // A 10000 ms floor on the rate. A server recRate of 30 becomes 30000 ms, while a later
            // recRate of 5 (5000 ms) is below the floor and leaves 30000 in place.
            @Override public long getMinimumIntervalTime() { return 10000; }
        });
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    /**
     * Polls for up to 15 s of wall time, idling the main looper each round. The final assert fails
     * the test if the condition never held.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Request bodies are form-encoded, so decoding them lets the checks match plain key=value
     * text.
     */
    private static String body(RecordedRequest request) throws Exception {
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    /**
     * Stores a user with uid u1. The tourist test uses login type "5" and the other-user test uses
     * "1".
     */
    private static void signIn(String loginType) {
        UserInfoModel user = new UserInfoModel();
        user.uid = "u1";
        user.login_type = loginType;
        UserInfoDbHelper.getInstance().saveUserInfo(user);
    }

    private DataUpModel model() {
        DataUpModel model = new DataUpModel(null);
        model.uid = "u1";
        model.appkey = "k1";
        return model;
    }

    /**
     * Builds a code-0 heartbeat reply from view/action pairs, with each action inserted as a raw
     * JSON number. For example, reply(1, 30, "anti", "1") gives
     * {"code":0,"recRate":30,"data":{"event_list":[{"view":"anti","action":1}],"user_info":{"tour_mark":1}}}.
     */
    private static String reply(int tourMark, int recRate, String... viewAndAction) {
        StringBuilder events = new StringBuilder();
        for (int i = 0; i < viewAndAction.length; i += 2) {
            events.append(i == 0 ? "" : ",").append("{\"view\":\"").append(viewAndAction[i])
                    .append("\",\"action\":").append(viewAndAction[i + 1]).append('}');
        }
        return "{\"code\":0,\"recRate\":" + recRate + ",\"data\":{\"event_list\":[" + events
                + "],\"user_info\":{\"tour_mark\":" + tourMark + "}}}";
    }

    /** Sends one heartbeat and waits until its reply is handled. */
    private RecordedRequest beat(DataUpModel model) throws Exception {
        // Clearing lastResponse first makes the wait below end on this beat's reply, not on one
        // left by an earlier call.
        ConfigManager.getInstance().lastResponse = null;
        manager.heartBeat(model, manager.preDefined, app);
        // Waits up to 10 s for the beat to reach the server; null would mean no request was sent.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        idleUntil(() -> ConfigManager.getInstance().lastResponse != null);
        return request;
    }

    @SuppressWarnings("unchecked")
    private static List<EventModel> events(Intent intent) {
        return (List<EventModel>) intent.getSerializableExtra("heart_event");
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is last in the recorded list.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private static class Recorder implements APICallback {
        String success;
        Throwable fail;

        @Override public void onSuccess(String response) { success = response; }
        @Override public void onFail(Throwable throwable) { fail = throwable; }
    }

    @Test
    public void loadConfig_appliesCachedThenFetchedAndStoresIt_callbackAlsoOnFailure() throws Exception {
        // Seeds the stored copy that loadConfig is expected to apply before the fetch answers.
        SPUtils.put(app, "CDN_CONFIG", "{\"from\":\"cache\"}");
        server.enqueue(new MockResponse().setBody("{\"from\":\"cdn\"}"));
        // This 500 is consumed by the second loadConfig call further down.
        server.enqueue(new MockResponse().setResponseCode(500));
        int[] calls = {0};

        manager.loadConfig(app, () -> calls[0]++);
        CountDownLatch cacheApplied = new CountDownLatch(1);
        // Waits until a task submitted to TaskExecutor after loadConfig has run, and then checks
        // that the cached copy is in force.
        TaskExecutor.getInstance().execute(cacheApplied::countDown);
        assertTrue(cacheApplied.await(10, TimeUnit.SECONDS));
        // The fetched reply waits for the main thread, so the cached copy is in force first.
        assertEquals("cache", ConfigManager.getInstance().cdnConfig.optString("from"));
        // Idling the main looper lets the fetched reply be applied and the callback run once.
        idleUntil(() -> calls[0] == 1);
        assertEquals("/gamesdk/dataSdkHotConfig.json", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("cdn", ConfigManager.getInstance().cdnConfig.optString("from"));
        assertEquals("{\"from\":\"cdn\"}", SPUtils.get(app, "CDN_CONFIG", ""));

        // The second load meets the 500: the callback still runs, and the stored "cdn" copy is
        // kept.
        manager.loadConfig(app, () -> calls[0]++);
        idleUntil(() -> calls[0] == 2);
        assertEquals("{\"from\":\"cdn\"}", SPUtils.get(app, "CDN_CONFIG", ""));
    }

    @Test
    public void uploadData_postsConfigRequest_storesCodeZeroReply_failureFallsBackToCache() throws Exception {
        String ok = "{\"code\":0,\"data\":{\"duration\":90}}";
        server.enqueue(new MockResponse().setBody(ok));
        server.enqueue(new MockResponse().setResponseCode(500));

        DataUpModel model = model();
        Recorder first = new Recorder();
        manager.uploadData(app, model, first);
        idleUntil(() -> first.success != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("/app/time/conf", request.getPath());
        String sent = body(request);
        // game_id comes from GAME_ID in staticData, and the appkey set on the model must not be
        // sent.
        assertTrue(sent, sent.contains("action_name=config") && sent.contains("uid=u1") && sent.contains("game_id=g1"));
        assertFalse(sent, sent.contains("appkey"));
        // action_name is set only in the request, never on the passed model, so the caller's
        // object stays unchanged.
        assertNull(model.action_name);
        assertEquals(ok, first.success.replace(" ", ""));
        // Source 0 marks a config taken from the live reply, and that reply is stored under
        // BUSINESS_CONFIG.
        assertEquals(0, ConfigManager.getInstance().businessConfigSource);
        assertEquals(ok, SPUtils.get(app, "BUSINESS_CONFIG", ""));

        Recorder second = new Recorder();
        // This call meets the 500 and falls back to the stored reply, so success carries the
        // cached text and the source becomes 1.
        manager.uploadData(app, model(), second);
        idleUntil(() -> second.success != null || second.fail != null);
        assertEquals(ok, second.success);
        assertEquals(1, ConfigManager.getInstance().businessConfigSource);
    }

    @Test
    public void uploadData_errorCodeWithoutCache_reportsFailure() throws Exception {
        // A -2 code calls neither callback and stores nothing. The next call then meets a 500 with
        // an empty store and ends in onFail.
        server.enqueue(new MockResponse().setBody("{\"code\":-2}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        Recorder recorder = new Recorder();
        manager.uploadData(app, model(), recorder);
        // No callback fires on code -2, so the wait is on the recorded reply's code instead.
        idleUntil(() -> ConfigManager.getInstance().lastResponse != null
                && ConfigManager.getInstance().lastResponse.optInt("code") == -2);
        assertNull(recorder.success);
        assertNull(recorder.fail);
        assertEquals("", SPUtils.get(app, "BUSINESS_CONFIG", ""));

        manager.uploadData(app, model(), recorder);
        idleUntil(() -> recorder.fail != null);
        assertNull(recorder.success);
    }

    @Test
    public void heartBeat_touristGetsAntiScreenOrBroadcast_rateFollowsServerAboveMinimum() throws Exception {
        signIn("5");
        Router.getInstance().addRoute("/gsc_tourist_anti_library/TouristAntiActivity", TouristAntiActivity.class);
        // The first reply holds three events. Only the "anti" one with action 1 must reach the
        // started screen; the empty view and the action-0 event are dropped.
        server.enqueue(new MockResponse().setBody(reply(1, 30, "anti", "1", "", "2", "muted", "0")));
        server.enqueue(new MockResponse().setBody(reply(1, 5, "anti", "2")));

        RecordedRequest request = beat(model());
        assertEquals("/app/v2/time/heartbeat", request.getPath());
        assertFalse(body(request).contains("appkey"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TouristAntiActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is opened with key_from = key_from_anti and the surviving events under
        // heart_event.
        assertEquals("key_from_anti", intent.getStringExtra("key_from"));
        assertEquals(1, events(intent).size());
        assertEquals("anti", events(intent).get(0).view);
        assertEquals(30000, ConfigManager.getInstance().getHeartRate());

        // The anti screen is in front now: the next reply, sent by the scheduler after 60 s, is
        // broadcast to it, and a tourist is not blocked by an action-2 event.
        opened.add(Robolectric.buildActivity(TouristAntiActivity.class, intent).setup());
        ConfigManager.getInstance().lastResponse = null;
        // The 60 s rate from setUp schedules the next beat, and idling 60 s of looper time sends
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        server.takeRequest(10, TimeUnit.SECONDS);
        idleUntil(() -> ConfigManager.getInstance().lastResponse != null);
        Intent broadcast = lastBroadcast();
        assertEquals("com.gsc.tourist_anti.TouristAntiActivity", broadcast.getAction());
        // The broadcast names the tourist screen as its action and is limited to the app's own
        // package.
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals(2, events(broadcast).get(0).action);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(30000, ConfigManager.getInstance().getHeartRate());
        assertFalse(manager.antiAddictionBlocked);
    }

    @Test
    public void heartBeat_otherUserGetsMinorDialogThenBroadcast_actionTwoBlocksLaterBeats() throws Exception {
        signIn("1");
        Router.getInstance().addRoute("/gsc_minor_anti_library/MinorAntiFragment", MinorAntiFragment.class);
        // A foreground game activity that hosts the minor dialog.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        opened.add(game);
        server.enqueue(new MockResponse().setBody(reply(0, 60, "minor", "1")));
        server.enqueue(new MockResponse().setBody(reply(0, 60, "minor", "2")));

        beat(model());
        // An extra idle lets the dialog finish showing after the reply is handled.
        shadowOf(Looper.getMainLooper()).idle();
        MinorAntiFragment dialog = (MinorAntiFragment) manager.minorDialog;
        assertNotNull(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(game.get(), dialog.getActivity());
        assertEquals("key_from_anti", dialog.getArguments().getString("key_from"));
        assertFalse(manager.antiAddictionBlocked);

        // An action-2 event while the dialog is up is broadcast to the minor screen and sets
        // antiAddictionBlocked.
        beat(model());
        Intent broadcast = lastBroadcast();
        assertEquals("com.calvalio.minor_anti.MinorAntiActivity", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals(2, events(broadcast).get(0).action);
        assertTrue(manager.antiAddictionBlocked);

        // Once blocked, neither a direct call nor 120 s of scheduled looper time sends another
        // request.
        manager.heartBeat(model(), manager.preDefined, app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void heartBeat_failureIsRetriedAfterTheInterval() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // A 20 s rate, so the retry after the 500 must come at exactly 20 s.
        ConfigManager.getInstance().setHeartRate(20000);

        manager.heartBeat(model(), manager.preDefined, app);
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        // Waits until the failed beat has scheduled its retry on the main looper.
        idleUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        // After 19 s nothing has been sent; one more second reaches 20 s, and the retry goes out
        // to the heartbeat path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("/app/v2/time/heartbeat", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void postStatistics_postsParamsToGameInfoUrl() throws Exception {
        // GAME_INFO_URL in staticData is where postStatistics sends its POST.
        staticData.put("GAME_INFO_URL", server.url("/stat").toString());
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "level_up");

        // A fresh manager built on the same PreDefined, so it sees the GAME_INFO_URL added just
        // above.
        new HeartBeatManager(manager.preDefined).postStatistics(app, params);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/stat", request.getPath());
        assertTrue(body(request).contains("event=level_up"));
    }
}
