/*
 * Robolectric tests that drive the share module through the router and through the shared
 * ShareCDNConfig singleton. A parsed share config in that singleton decides which channels the
 * share window lists and which app ids get registered. A missing or closed config turns a share
 * into a failure callback instead. SharePresenter fetches config from a MockWebServer and falls
 * back to a copy saved with SPUtils. The video-edit callbacks and the image dialog are checked for
 * handing on config lists and for how they react to touches. tearDown clears the singleton after
 * each test, and the listener writes every callback into calls.
 */
package com.dorrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.base.deviceutils.utils.SPUtils;
import com.base.router.launcher.Router;
import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.ui.page.ShareWindow;
import com.calvalio.base.model.UpDataModel;
import com.dorrelix.model.ThirdPartyConfig;
import com.dorrelix.net.ShareCDNConfig;
import com.dorrelix.net.ShareConstant;
import com.dorrelix.net.SharePresenter;
import com.dorrelix.net.ShareResModel;
import com.dorrelix.service.IShareService;
import com.dorrelix.ui.ShareVideoEditDialogActivity;
import com.dorrelix.ui.ShareVideoEditDialogActivityCallback;
import com.dorrelix.ui.ShareVideoEditDialogFragment;
import com.dorrelix.ui.ShareVideoEditDialogFragmentCallback;
import com.dorrelix.ui.ShareVideoEditDialogFragmentTouchListener;

import copy.google.json.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    /**
     * channel_seq names wechat, qq and other, yet the panel test expects only WEIXIN and QQ items,
     * so "other" and the weibo block add none. The same JSON is also stored in SPUtils as the
     * saved copy for the fallback test.
     */
    private static final String SHARE_CONFIG = "{\"code\":0,\"share_title\":\"Share to\",\"share_cancel_content\":\"Close\","
            + "\"channel_seq\":\"wechat,qq,other\","
            + "\"qq_content\":{\"channel_app_id\":\"qq-app\",\"channel_icon\":\"\",\"channel_name\":\"QQ\"},"
            + "\"wechat_content\":{\"channel_app_id\":\"wx-app\",\"channel_icon\":\"\",\"channel_name\":\"WeChat\"},"
            + "\"weibo_content\":{\"channel_app_id\":\"wb-app\",\"channel_icon\":\"\",\"channel_name\":\"Weibo\"}}";

    /**
     * Each callback is stored as "kind media code [msg]", so an empty media name shows as a double
     * space, as in "failure  202 ...".
     */
    private final List<String> calls = new ArrayList<>();
    private final ShareLisener listener = new ShareLisener() {
        @Override public void onSuccess(String media, int code) { calls.add("success " + media + " " + code); }
        @Override public void onFailure(String media, int code, String msg) { calls.add("failure " + media + " " + code + " " + msg); }
        @Override public void onCancel(String media, int code) { calls.add("cancel " + media + " " + code); }
    };
    private MockWebServer server;

    /**
     * The ShareCDNConfig singleton outlives a test, so both configs are nulled here. Otherwise the
     * panel config from one test would still be set when shareRouteReportsMissingOrClosedConfig
     * expects no config on its first share.
     */
    @After
    public void tearDown() throws Exception {
        ShareCDNConfig.shareConfig().setShareConfig(null);
        ShareCDNConfig.shareConfig().setConfig(null);
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void shareRouteBuildsPanelFromServerConfig() {
        // share reads its panel from the singleton, so the parsed fixture must be installed before
        // the route is used.
        ShareCDNConfig.shareConfig().setShareConfig(new JSON().fromJson(SHARE_CONFIG, ShareResModel.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IShareService service = (IShareService) Router.getInstance().build("/share/share").navigation();
        service.share(activity, new ShareParamText("T", "C", "https://example.invalid/t"), listener);

        // A successful share starts ShareWindow rather than calling the listener, and the panel
        // items and title are read back from its static fields.
        assertEquals(ShareWindow.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<String> types = new ArrayList<>();
        for (ShareItem item : ShareWindow.mshareItemList) {
            types.add(item.getType() + "=" + item.getTextContent());
        }
        assertEquals("[WEIXIN=WeChat, QQ=QQ]", types.toString());
        assertEquals("Share to", ShareWindow.msharePanel.getPageTitle());
        // The channel_app_id values end up in UpDataModel.wxappid and in the socialize config,
        // where the QQ id is looked up under "QZONE".
        assertEquals("wx-app", UpDataModel.wxappid);
        assertEquals("qq-app", SocializeAPI.msocializeconfig.getAppId("QZONE"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void shareRouteReportsMissingOrClosedConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Asking the router by interface class gives the same service as the "/share/share" path.
        // The first share runs with no config installed at all.
        IShareService service = Router.getInstance().navigation(IShareService.class);
        service.share(activity, new ShareParamText("T", "C", null), listener);
        ShareResModel closed = new ShareResModel();
        // The test expects a config with this code to give the second failure message, not a
        // panel.
        closed.code = 500069;
        ShareCDNConfig.shareConfig().setShareConfig(closed);
        service.share(activity, new ShareParamText("T", "C", null), listener);
        // Both failures carry an empty media name and code 202, in call order: missing config
        // first, then closed.
        assertEquals("[failure  202 分享参数错误, failure  202 分享功能已关闭]", calls.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Polls every 5 ms for up to 15 s, idling the main looper each round so that work posted there
     * can run. The final assert makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void configFetchStoresConfigAndFallsBackToSavedCopy() throws Exception {
        // Responses are served in this order: the CDN config body first, then 500s for the
        // share-config fetch, so the presenter has to fall back to the saved copy.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        // server.url("/") ends in a slash, and it is stripped so that paths such as
        // "/config?version=3" join onto HOST exactly as asserted.
        ShareConstant.HOST = server.url("/").toString().replaceAll("/$", "");

        SharePresenter.getCDNConfig(true);
        await(() -> ShareCDNConfig.shareConfig().getConfig() != null);
        assertEquals("0", ShareCDNConfig.shareConfig().getConfig().code);
        assertEquals("/config?version=3", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The raw response body is stored under "share_cdn_config_s" unchanged.
        assertEquals("{\"code\":\"0\"}", SPUtils.get(RuntimeEnvironment.getApplication(), "share_cdn_config_s", ""));

        // The saved copy is written before the fetch starts, so the fallback has something to load
        // when the server answers 500.
        SPUtils.put(RuntimeEnvironment.getApplication(), "share_config_s", SHARE_CONFIG);
        SharePresenter.getShareConfig();
        await(() -> ShareCDNConfig.shareConfig().getShareConfig() != null);
        assertEquals("wechat,qq,other", ShareCDNConfig.shareConfig().getShareConfig().getChannel_seq());
        assertEquals("/share/config", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void videoEditCallbacksHandOnListAndTouchCancelsPendingWork() {
        List<ThirdPartyConfig> list = Collections.singletonList(new ThirdPartyConfig());
        // The activity is built but never set up, because the callbacks only set configList.
        ShareVideoEditDialogActivity activity = Robolectric.buildActivity(ShareVideoEditDialogActivity.class).get();
        new ShareVideoEditDialogActivityCallback(activity).onSuccess((Object) list);
        // assertSame checks that the exact list instance is handed on, not a copy.
        assertSame(list, activity.configList);
        new ShareVideoEditDialogActivityCallback(activity).onFailure("down", 500);
        // A failure resets configList to null.
        assertNull(activity.configList);
        ShareVideoEditDialogFragment fragment = new ShareVideoEditDialogFragment();
        new ShareVideoEditDialogFragmentCallback(fragment).onSuccess((Object) list);
        assertSame(list, fragment.configList);

        // A one-element array lets the lambda set a flag that the test can read afterwards.
        boolean[] ran = {false};
        ShareVideoEditDialogFragment.getHandler().postDelayed(() -> ran[0] = true, 1000);
        // On ACTION_DOWN the touch listener returns false, so the event is not consumed, and it
        // removes the runnable posted 1 s earlier on the fragment's handler. Idling 2 s therefore
        // leaves ran[0] false.
        assertFalse(new ShareVideoEditDialogFragmentTouchListener(fragment).onTouch(new View(activity),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(ran[0]);
    }

    @Test
    public void imageDialogRouteStaysOpenOnceTouched() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File shot = File.createTempFile("shot", ".png");
        // The route receives the notice text and the path of an empty temp file.
        DialogFragment dialog = (DialogFragment) Router.getInstance().build("/share/share_image_dialog")
                .withString("notice", "Saved").withString("path", shot.getAbsolutePath()).navigation();
        dialog.show(activity.getFragmentManager(), "share");
        // Running pending transactions creates the dialog's view, which the touch below needs.
        activity.getFragmentManager().executePendingTransactions();
        long now = SystemClock.uptimeMillis();
        dialog.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Ten seconds of looper time pass after the touch at (1,1), and the dialog is still added.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertTrue(dialog.isAdded());
    }
}
