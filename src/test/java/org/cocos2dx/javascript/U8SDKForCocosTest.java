/*
 * Robolectric tests for U8SDKForCocos, the static bridge between the Cocos JS game and the channel
 * SDK. Each call works through U8SDK and MiCommplatform, then answers the game by evaluating
 * window.sdkApi callbacks, which are recorded in Cocos2dxJavascriptJavaBridge.evaluated. It also
 * logs to a ThinkingAnalyticsSDK instance whose events and properties the tests read. startGame
 * clears the singletons by reflection, empties the analytics instances and recorded calls, builds
 * MainActivity and fetches the analytics instance. Work is posted to the main looper, so each call
 * is followed by idle() before anything is checked. First-activation and per-role active-day
 * records persist in the "u8_shared_data" preferences.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.lf.main.MainActivity;
import com.netease.htprotect.HTProtect;
import com.u8.sdk.U8SDK;
import com.u8.sdk.XMSDK;
import com.u8.sdk.platform.U8Platform;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class U8SDKForCocosTest {
    private MainActivity activity;
    private ThinkingAnalyticsSDK ta;

    @Before
    public void startGame() throws Exception {
        // Singletons outlive a test in the sandbox: start each test from a fresh process state.
        for (Class<?> c : new Class<?>[] {U8SDKForCocos.class, U8Platform.class, U8SDK.class, XMSDK.class,
                MiCommplatform.class, ChannelManager.class, ProtectManager.class}) {
            // Each listed class keeps its singleton in a static field named "instance". Nulling it
            // makes the next getInstance build a new one.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Emptying the static instances map means sharedInstance below gives an instance with no
        // events from an earlier test.
        Field tas = ThinkingAnalyticsSDK.class.getDeclaredField("instances");
        tas.setAccessible(true);
        ((Map<?, ?>) tas.get(null)).clear();
        // No reward ad is available unless a test stocks one.
        MMAdRewardVideo.adsInStock = 0;
        // The activity is built only after the reset, so it starts against fresh singletons.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after the activity starts, so JS and protect calls made during startup are not
        // counted.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        HTProtect.calls.clear();
        // The tests read events and properties from this instance, so it must be the one the SDK
        // writes to.
        ta = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(activity, "YOUR_TA_APP_ID", null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initSDK() {
        U8SDKForCocos.init();
        idle();
    }

    private void login(String uid, String session) {
        // The account is placed on MiCommplatform before login, and login reports it.
        MiCommplatform.getInstance().account = new MiAccountInfo(uid, session);
        U8SDKForCocos.login();
        idle();
    }

    private static String lastJs() {
        List<String> js = Cocos2dxJavascriptJavaBridge.evaluated;
        // null when no JS has been evaluated yet.
        return js.isEmpty() ? null : js.get(js.size() - 1);
    }

    private List<String> taEvents() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject e : ta.events) {
            names.add(e.getString("event"));
        }
        return names;
    }

    @Test
    public void initBringsUpChannelAndAnalyticsAndRecordsFirstActivation() throws Exception {
        initSDK();

        assertTrue(U8SDKForCocos.isInitSDKSuccess());
        assertEquals("time.apple.com", ThinkingAnalyticsSDK.ntpServer);
        // The channel id 0 is set as the mj_log_channel super property.
        assertEquals(0, ta.superProperties.getInt("mj_log_channel"));
        assertTrue(taEvents().contains("mj_device_active"));
        assertTrue(ta.userProperties.has("mj_device_active_time"));
        // The first activation leaves the value "device_active_time" under device_active_time_0.
        assertEquals("device_active_time", activity.getSharedPreferences("u8_shared_data", Context.MODE_PRIVATE)
                .getString("device_active_time_0", null));
    }

    @Test
    public void loginSwitchAccountAndLogoutReachJs() throws Exception {
        initSDK();
        login("u1", "s1");
        String js = lastJs();
        // userID and sdkUserID both carry the account uid, and the token is the session.
        assertTrue(js, js.startsWith("window.sdkApi.onLoginSuccess('{\"userID\":\"u1\",\"sdkUserID\":\"u1\""));
        assertTrue(js, js.contains("\"token\":\"s1\""));
        assertTrue(taEvents().contains("mj_login_account"));

        // A line separator would end an old engine's JS string: it goes escaped.
        MiCommplatform.getInstance().account = new MiAccountInfo("u\u20282", "s2");
        U8SDKForCocos.switchLogin();
        idle();
        assertTrue(lastJs(), lastJs().startsWith("window.sdkApi.onSwitchAccountSuccess('{\"userID\":\"u\\u20282\""));

        U8SDKForCocos.logout();
        idle();
        assertEquals("window.sdkApi.onLogout()", lastJs());
        // Logout clears the SDK user id as well as calling onLogout.
        assertEquals(null, U8SDK.getInstance().getSDKUserID());
    }

    @Test
    public void loginWithoutSignedInAccountFails() {
        initSDK();
        // No account was placed on MiCommplatform, so login calls onLoginFailed.
        U8SDKForCocos.login();
        idle();
        assertEquals("window.sdkApi.onLoginFailed()", lastJs());
    }

    @Test
    public void payFillsOrderIdAndReportsChannelCode() throws Exception {
        initSDK();
        login("u1", "s1");
        // Channel pay code 0 reaches JS as '10'.
        MiCommplatform.getInstance().payCode = 0;
        U8SDKForCocos.pay("{\"productId\":\"p6\",\"productName\":\"gem\",\"productDesc\":\"60 gems\",\"price\":6,"
                + "\"buyNum\":1,\"coinNum\":60,\"serverId\":\"3\",\"serverName\":\"s3\",\"roleId\":\"1001\","
                + "\"roleName\":\"hero\",\"roleLevel\":5,\"payNotifyUrl\":\"\",\"vip\":\"0\",\"extension\":\"x\"}");
        idle();

        assertEquals("window.sdkApi.onPayResult('10')", lastJs());
        MiBuyInfo buy = MiCommplatform.getInstance().lastBuyInfo;
        // The SDK creates a 32-character order id. It is used as cpUserInfo too and reported as
        // mj_u8_order_id on mj_order_init.
        assertEquals(32, buy.cpOrderId.length());
        assertEquals(buy.cpOrderId, buy.cpUserInfo);
        assertEquals(6, buy.amount);
        JSONObject order = ta.events.get(ta.events.size() - 1);
        assertEquals("mj_order_init", order.getString("event"));
        assertEquals(buy.cpOrderId, order.getJSONObject("properties").getString("mj_u8_order_id"));
    }

    @Test
    public void payCancelAndNoNetworkReachJsWithTheirCodes() {
        initSDK();
        login("u1", "s1");
        // Channel pay code -12 reaches JS as '33'.
        MiCommplatform.getInstance().payCode = -12;
        U8SDKForCocos.pay("{}");
        idle();
        assertEquals("window.sdkApi.onPayResult('33')", lastJs());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pay answers '0'.
        shadowOf(cm).setActiveNetworkInfo(null);
        U8SDKForCocos.pay("{}");
        idle();
        assertEquals("window.sdkApi.onPayResult('0')", lastJs());
    }

    /**
     * dataType chooses the report: 2 gives mj_create_role, 3 counts logins and active days.
     */
    private static String roleJson(int type, String roleId) {
        return "{\"dataType\":" + type + ",\"roleID\":\"" + roleId + "\",\"roleName\":\"hero\",\"roleLevel\":\"5\","
                + "\"serverID\":3,\"serverName\":\"s3\",\"moneyNum\":0,\"roleCreateTime\":\"\",\"roleLevelUpTime\":\"\"}";
    }

    @Test
    public void gameDataReportsRoleAndCountsActiveDayOncePerDay() throws Exception {
        initSDK();
        login("u1", "s1");
        U8SDKForCocos.submitGameData(roleJson(2, "1001"));
        idle();
        // The analytics account id is serverID and roleID joined by '_', giving "3_1001".
        assertEquals("3_1001", ta.accountId);
        assertEquals("u1", ta.userProperties.getString("mj_passport"));
        assertTrue(taEvents().contains("mj_create_role"));

        U8SDKForCocos.submitGameData(roleJson(3, "1001"));
        U8SDKForCocos.submitGameData(roleJson(3, "1001"));
        idle();
        // Two type-3 reports on one day raise mj_total_login_num to 2 but count only one active
        // day. The stored map has one entry, keyed by role id.
        assertEquals(1, ta.userProperties.getInt("mj_activedays"));
        assertEquals(2, ta.userProperties.getInt("mj_total_login_num"));
        JSONObject days = new JSONObject(activity.getSharedPreferences("u8_shared_data", Context.MODE_PRIVATE)
                .getString("role_active_time_0", "{}"));
        assertEquals(1, days.length());
        assertTrue(days.has("1001"));
    }

    @Test
    public void activeDayStartsAtLocalMidnightEastAndWestOfUtc() throws Exception {
        initSDK();
        TimeZone saved = TimeZone.getDefault();
        try {
            // Between them these two zones cover every hour of the UTC day with a local date that
            // differs from the UTC date.
            for (String zone : new String[] {"Etc/GMT-14", "Etc/GMT+12"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                U8SDKForCocos.submitGameData(roleJson(3, zone));
                idle();
                // The expected value is midnight of the current day in the default zone set above.
                Calendar midnight = Calendar.getInstance();
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                JSONObject days = new JSONObject(activity.getSharedPreferences("u8_shared_data", Context.MODE_PRIVATE)
                        .getString("role_active_time_0", "{}"));
                // The stored day start must equal local midnight. In either zone, UTC midnight
                // would differ.
                assertEquals(zone, midnight.getTimeInMillis(), days.getLong(zone));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void analyticsCallsReachTheirAnalyticsKinds() throws Exception {
        initSDK();
        U8SDKForCocos.trackEvent("open_shop", "{\"shop\":\"gems\"}");
        // A property set with an empty name and a JSON object sets super properties.
        U8SDKForCocos.setPublicProperty("", "{\"mj_server\":3}");
        // User-info kind 1 sets user properties, while kind 7 leaves mj_gold out of them.
        U8SDKForCocos.setUserInfo("{\"mj_vip\":2}", 1);
        U8SDKForCocos.setUserInfo("{\"mj_gold\":9}", 7);

        JSONObject event = ta.events.get(ta.events.size() - 1);
        assertEquals("open_shop", event.getString("event"));
        assertEquals("gems", event.getJSONObject("properties").getString("shop"));
        assertEquals(3, ta.superProperties.getInt("mj_server"));
        assertEquals(2, ta.userProperties.getInt("mj_vip"));
        assertFalse(ta.userProperties.has("mj_gold"));
    }

    @Test
    public void rewardVideoPlaysAndRewardsThenFailsWhenNoAdIsLeft() throws Exception {
        MMAdRewardVideo.adsInStock = 1;
        initSDK();
        login("u1", "s1");
        // Cleared so that only the ad callbacks are compared.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();

        U8SDKForCocos.showRewardVideoAd();
        idle();
        // With one ad in stock, a show rewards and then closes, and logs mj_ad_init and
        // mj_ad_finish. The next show finds none and calls onLoadAdFailed.
        assertEquals(List.of("window.sdkApi.onRewardAd()", "window.sdkApi.onCloseAd()"), Cocos2dxJavascriptJavaBridge.evaluated);
        assertTrue(taEvents().containsAll(List.of("mj_ad_init", "mj_ad_finish")));

        U8SDKForCocos.showRewardVideoAd();
        idle();
        assertEquals("window.sdkApi.onLoadAdFailed()", lastJs());
    }

    @Test
    public void realNameBindAndAccountCenterGetNoAnswerOnXiaomi() {
        initSDK();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // On this channel these three calls evaluate no JS.
        U8SDKForCocos.realNameVerify("name", "id");
        U8SDKForCocos.bindAccount();
        U8SDKForCocos.showAccountCenter();
        idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
    }

    @Test
    public void exitGoesThroughXiaomiExitAndTheGameKeepsRunningWhenThePlayerStays() {
        initSDK();
        U8SDKForCocos.exit();
        idle();
        // exit goes to the channel's exit once, and the activity keeps running.
        assertEquals(1, MiCommplatform.getInstance().exitRequests);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitWithoutChannelExitShowsTheGameConfirmDialog() {
        // Only the context is set, with no initSDK. exit then shows its own confirm dialog, and
        // the positive button closes it without finishing the activity.
        U8SDKForCocos.getInstance().setContext(activity);
        U8SDKForCocos.exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void channelIdIsStoredAndSentToJs() {
        initSDK();
        // channelID is set to -1 to show that getChannelID writes the value back as 0, returns 0
        // and posts onGetChannel('0').
        MainActivity.channelID = -1;
        assertEquals(0, U8SDKForCocos.getChannelID());
        idle();
        assertEquals(0, MainActivity.channelID);
        assertEquals("window.sdkApi.onGetChannel('0')", lastJs());
    }

    @Test
    public void protectManagerInitRoleInfoAndReceiver() {
        // init is recorded with its three arguments.
        ProtectManager.getInstance().init(activity, "YOUR_APP_ID", "YOUR_APP_KEY", 3);
        ProtectManager.getInstance().setRoleInfo("1001", "hero", "5", "3", "s3");
        ProtectManager.getInstance().registInfoReceiver();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        HTProtect.receiver.onReceiveInfo(2, "info");
        idle();

        // The recorded setRoleInfo call has a 1 between the server id and the server name.
        assertEquals(List.of("init YOUR_APP_ID YOUR_APP_KEY 3", "setRoleInfo 1001 hero 5 3 1 s3"), HTProtect.calls);
        // Info from the registered receiver evaluates no JS.
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
    }
}
