/*
 * Drives sharing through SocializeAPI and the ShareWindow panel, checking the bundles handed to
 * the Tencent SDK, the dynamic-share request and what the app hears back. setUp initialises
 * SocializeAPI with app ids for three platforms and points the analytics sink at the calls list,
 * which the listener also writes to. Assertions can therefore check the order of analytics events
 * against listener results. Results are driven by invoking the listeners that the SDK classes keep
 * in static fields, and tearDown clears those fields and the sink so no test sees another's.
 */
package com.base.socializelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.config.PlatformConfig;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.base.socializelib.ui.page.ShareWindow;
import com.bilibili.bplus.followingshare.BiliDynamicShare;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocializeShareTest {

    /** Every listener call and analytics event, in order. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback writes media, code and, on failure, the message as one space-separated string.
     * An empty media name yields two spaces, as in "cancel  201".
     */
    private final ShareLisener listener = new ShareLisener() {
        @Override public void onSuccess(String media, int code) { calls.add("success " + media + " " + code); }
        @Override public void onFailure(String media, int code, String msg) { calls.add("failure " + media + " " + code + " " + msg); }
        @Override public void onCancel(String media, int code) { calls.add("cancel " + media + " " + code); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocializeAPI.init(activity, new SocializeConfig.Builder(activity).qq("qq-app").weixin("wx-app").sina("wb-app").build());
        // Sink lines read type/code/module followed by the params map's text, for example
        // "click/cancel/share null" when an event carries no params.
        SocializeData.setISocialize((type, code, module, params) -> calls.add(type + "/" + code + "/" + module + " " + params));
    }

    @After
    public void tearDown() {
        SocializeData.setISocialize(null);
        Tencent.lastListener = null;
        BiliDynamicShare.lastListener = null;
    }

    /**
     * Expected sink line for a share_result page view with result and type in its params,
     * formatted like the setUp sink. For example, result("1", "3") is the line that a completed QQ
     * share logs in the panel test.
     */
    private static String result(String result, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        params.put("type", type);
        return "pageView/share_result/share " + params;
    }

    /**
     * share() does not return the panel but starts an activity, so the started Intent is fetched
     * and used to build and resume a ShareWindow listing the given platforms.
     */
    private ActivityController<ShareWindow> openPanel(String... platforms) {
        SharePanel panel = new SharePanel().withPageTitleText("Share to").withPageCancleText("Close");
        panel.setQQImageAndTitle("", "QQ friends");
        panel.setDynamicImageAndTitle("", "Dynamic");
        panel.setPlatform(new ArrayList<>(Arrays.asList(platforms)));
        SocializeAPI.getInstance().share(activity, panel, new ShareParamText("T", "C", "https://example.invalid/t"), listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ShareWindow.class, intent).setup();
    }

    @Test
    public void panelShowsRowsAndTapSharesToThatPlatform() {
        // With QQ and DYNAMIC, dynamic gets its own visible layout and only QQ becomes a row in
        // the horizontal scroller, hence one child. Child 1 of that row is its label.
        ShareWindow window = openPanel("QQ", "DYNAMIC").get();
        assertEquals("Share to", window.share_title.getText().toString());
        assertEquals(View.VISIBLE, window.dynmicLayout.getVisibility());
        assertEquals(1, window.horizontalScrollView.getChildCount());
        LinearLayout item = (LinearLayout) window.horizontalScrollView.getChildAt(0);
        assertEquals("QQ friends", ((TextView) item.getChildAt(1)).getText().toString());

        // Tapping the row closes the panel and calls shareToQQ, with req_type 1 and the title and
        // summary taken from the ShareParamText.
        item.performClick();
        assertTrue(window.isFinishing());
        assertEquals("shareToQQ", Tencent.lastCall);
        Bundle bundle = Tencent.lastParams;
        assertEquals(1, bundle.getInt("req_type"));
        assertEquals("T", bundle.getString("title"));
        assertEquals("C", bundle.getString("summary"));
        // Completing the QQ call logs a share_result event first and then calls onSuccess with
        // code 200, so the last two entries are checked in that order.
        Tencent.lastListener.onComplete(null);
        assertEquals(result("1", "3"), calls.get(calls.size() - 2));
        assertEquals("success QQ 200", calls.get(calls.size() - 1));
    }

    @Test
    public void cancelButtonAndBackReportCancel() {
        ShareWindow window = openPanel("DYNAMIC").get();
        // With only DYNAMIC there are no row platforms, so the scroller is hidden.
        assertEquals(View.GONE, window.share_horizontalScrollView.getVisibility());
        window.cancle_bt.performClick();
        assertTrue(window.isFinishing());
        // Cancel logs a click event with no params, and then onCancel gets an empty media name and
        // code 201.
        assertTrue(calls.contains("click/cancel/share null"));
        assertEquals("cancel  201", calls.get(calls.size() - 1));

        calls.clear();
        // Pausing, stopping and destroying a freshly opened panel without a choice also ends in
        // onCancel with an empty media name and code 201.
        openPanel("QQ").pause().stop().destroy();
        assertEquals("cancel  201", calls.get(calls.size() - 1));
    }

    @Test
    public void qqChatSendsImageTextAndPureImageBundles() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        // With a title, a URL and a remote image, the image URL goes to imageUrl and the null
        // content leaves summary unset.
        SocializeAPI.getInstance().share(activity, new SharePanel(), SharePlatform.QQ,
                new ShareParamImage("T", null, "https://example.invalid/t", new ShareImage("https://example.invalid/i.png")), listener);
        assertEquals("https://example.invalid/i.png", Tencent.lastParams.getString("imageUrl"));
        assertNull(Tencent.lastParams.getString("summary"));

        // No title, content or URL with a local file switches to a pure-image request, req_type 5,
        // with the file's absolute path as imageLocalUrl.
        SocializeAPI.getInstance().share(activity, new SharePanel(), SharePlatform.QQ,
                new ShareParamImage(null, null, null, new ShareImage(image)), listener);
        assertEquals(5, Tencent.lastParams.getInt("req_type"));
        assertEquals(image.getAbsolutePath(), Tencent.lastParams.getString("imageLocalUrl"));
        // The SDK's error code -6 is not passed on: onFailure gets code 202 together with the
        // SDK's message.
        Tencent.lastListener.onError(new UiError(-6, "denied", null));
        assertTrue(calls.contains("failure QQ 202 denied"));
    }

    @Test
    public void qzonePublishesPureImageAndTagsItsFailuresQzone() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        // A pure local image sent to QZONE uses publishToQzone with req_type 3 and the path
        // wrapped in an imageUrl list.
        SocializeAPI.getInstance().share(activity, new SharePanel(), SharePlatform.QZONE,
                new ShareParamImage(null, null, null, new ShareImage(image)), listener);
        assertEquals("publishToQzone", Tencent.lastCall);
        assertEquals(3, Tencent.lastParams.getInt("req_type"));
        assertEquals(Arrays.asList(image.getAbsolutePath()), Tencent.lastParams.getStringArrayList("imageUrl"));
        Tencent.lastListener.onCancel();
        assertTrue(calls.contains("cancel QZONE 201"));

        // A web page without an image uses shareToQzone with an empty imageUrl list.
        SocializeAPI.getInstance().share(activity, new SharePanel(), SharePlatform.QZONE,
                new ShareParamWebPage("T", null, "https://example.invalid/t", null), listener);
        assertEquals("shareToQzone", Tencent.lastCall);
        assertEquals(0, Tencent.lastParams.getStringArrayList("imageUrl").size());
        // An image share with no image fails at once, so the last entry is an onFailure with code
        // 202 and the parameter error message.
        SocializeAPI.getInstance().share(activity, new SharePanel(), SharePlatform.QZONE,
                new ShareParamImage("T", null, "https://example.invalid/t", null), listener);
        assertEquals("failure QZONE 202 分享参数错误", calls.get(calls.size() - 1));
    }

    @Test
    public void dynamicShareSendsContentAndReportsResult() {
        PackageInfo app = new PackageInfo();
        app.packageName = "tv.danmaku.bili";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Installing a package under this name makes the dynamic target count as present. The
        // following test leaves it out and gets the not-installed failure.
        shadowOf(activity.getPackageManager()).installPackage(app);
        new DynamicHandler(activity, SocializeAPI.msocializeconfig).shareDynamic(activity,
                new ShareParamWebPage("T", "Look ", "https://example.invalid/t", null), listener);
        // Content and URL are joined directly, so the trailing space in "Look " separates them.
        // With no image, localImages stays null.
        assertEquals("Look https://example.invalid/t", BiliDynamicShare.lastRequest.inputContent);
        assertNull(BiliDynamicShare.lastRequest.localImages);
        // Nothing is logged before the failure callback. It then logs share_result with result 2
        // and type 6, followed by onFailure with code 202 and the SDK message, while the SDK code
        // 7 is dropped.
        BiliDynamicShare.lastListener.onShareFailed(7, "busy");
        assertEquals(result("2", "6"), calls.get(0));
        assertEquals("failure DYNAMIC 202 busy", calls.get(1));
    }

    @Test
    public void dynamicShareWithoutTheAppFailsAndToasts() {
        new DynamicHandler(activity, SocializeAPI.msocializeconfig).shareDynamic(activity,
                new ShareParamText("T", "C", null), listener);
        // Without the app the share fails at once with code 202, and the same message is shown as
        // a toast.
        assertEquals("failure DYNAMIC 202 未安装分享应用", calls.get(0));
        assertEquals("未安装分享应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsSinkErrorsAreSwallowedAndPlatformConfigChecksPairs() {
        // This sink throws, so trackMediaData must return normally; any escaping exception would
        // fail the test.
        SocializeData.setISocialize((type, code, module, params) -> {
            throw new IllegalStateException("sink down");
        });
        SocializeData.trackMediaData("SINA", "1");

        PlatformConfig config = new PlatformConfig();
        // addPlatformDevInfo takes key and value pairs after the platform name. getPlatformDevInfo
        // returns them as a map, or null for a platform never added, and an odd count, such as a
        // key without a value, throws.
        config.addPlatformDevInfo("QQ", PlatformConfig.APP_ID, "1", PlatformConfig.APP_KEY, "k");
        assertEquals("k", config.getPlatformDevInfo("QQ").get(PlatformConfig.APP_KEY));
        assertNull(config.getPlatformDevInfo("SINA"));
        try {
            config.addPlatformDevInfo("SINA", PlatformConfig.APP_ID);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Please check your share app config info", e.getMessage());
        }
    }
}
