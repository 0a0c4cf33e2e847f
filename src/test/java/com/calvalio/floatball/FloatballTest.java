/*
 * Exercises the floating ball's Router-built dialog fragments on a bare Activity: the found
 * bubble, the gesture hint, and the menu with its record, screenshot, customer-service, watch-live
 * and open-live items. setUp fills the shared FloatingManager with a four-module config, sets the
 * ball's visibility to false and binds a CaptureService. Each menu test can therefore tell that a
 * flow ended when ballVisible turns true. Work is driven by idling the main looper by hand,
 * permission and consent screens are answered through the activity shadow's pending results, and
 * capture work is checked through the service intents the application started.
 */
package com.calvalio.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.router.launcher.Router;
import com.calvalio.base.service.CaptureService;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.floatball.activity.FloatingFoundFragment;
import com.calvalio.floatball.activity.FloatingMenuFragment;
import com.calvalio.floatball.model.FloatingBean;
import com.calvalio.floatball.widget.FloatItemLayout;
import com.calvalio.floatball.widget.FloatingRecordCountdownLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating ball's dialogs and menu, shown through the Router on a running Activity. */
@RunWith(RobolectricTestRunner.class)
public class FloatballTest {
    Activity activity;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The UNKNOWN type shows that the menu drops modules it does not know; the other three
        // become the record, screenshot and customer-service items.
        FloatingManager.get().floatingBean = bean("RECORD_SCREEN", "UNKNOWN", "SCREENSHOT", "CUSTOMER_SERVICE");
        FloatingManager.get().setBallVisibility(false, true);
        // The recording test later rebinds to a Recording instance before it opens the menu.
        bindTo(Robolectric.setupService(CaptureService.class));
    }

    /** Hands the menu's binding the given capture service, as Android hands it the running one. */
    void bindTo(CaptureService service) {
        // Only a bind intent naming CaptureService gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CaptureService.class),
                new ComponentName(app, CaptureService.class), service.onBind(null));
    }

    /**
     * Modules keep the order of the types given, and that order decides their places in the menu.
     */
    static FloatingBean bean(String... types) {
        FloatingBean bean = new FloatingBean();
        bean.float_config = new FloatingBean.FloatConfig();
        bean.float_config.modules = new ArrayList<>();
        for (String type : types) {
            FloatingBean.Module module = new FloatingBean.Module();
            module.type = type;
            bean.float_config.modules.add(module);
        }
        return bean;
    }

    DialogFragment show(String path, Bundle args) {
        // The path doubles as the fragment tag, which is how the tests later find the fragment or
        // see that it is gone.
        DialogFragment fragment = (DialogFragment) Router.getInstance().build(path).with(args).navigation();
        fragment.show(activity.getFragmentManager(), path);
        // Idling runs the pending fragment transaction, so the dialog and its views exist before
        // the test reads them.
        idle();
        return fragment;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    FloatingMenuFragment menu() {
        Bundle args = new Bundle();
        // marginL 10000 is far past the test screen width of 2000, and the menu ends up against
        // the right edge at 2000 - 40dp - 165dp.
        args.putInt("marginL", 10000);
        args.putInt("marginT", 5);
        return (FloatingMenuFragment) show("/gsc_float_ball_library/FloatingMenuFragment", args);
    }

    static View item(FloatingMenuFragment menu, String label) {
        for (LinearLayout row : new LinearLayout[]{menu.layoutOne, menu.layoutTwo}) {
            for (int i = 0; i < row.getChildCount(); i++) {
                // Items are matched by a tag that holds their label text; null means neither row
                // has the item.
                if (label.equals(row.getChildAt(i).getTag())) {
                    return row.getChildAt(i);
                }
            }
        }
        return null;
    }

    void freeSpace(long bytes) {
        // ShadowStatFs counts 4096-byte blocks, so 200 MiB becomes 51200 free and available
        // blocks.
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 1000, (int) (bytes / 4096), (int) (bytes / 4096));
    }

    @Test
    public void foundBubbleSitsBesideTheBallAndGoesAfterThreeSeconds_gestureHintGoesAfterItsSwing() {
        Bundle args = new Bundle();
        args.putInt("marginT", 200);
        FloatingFoundFragment found = (FloatingFoundFragment) show("/gsc_float_ball_library/FloatingFoundFragment", args);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) found.bubbleView.getLayoutParams();
        // With marginT 200 the bubble sits 5dp higher and 38dp from the left, beside the ball.
        assertEquals(200 - DensityUtil.dip2px(app, 5), params.topMargin);
        assertEquals(DensityUtil.dip2px(app, 38), params.leftMargin);
        // Three seconds of main-looper time let the bubble's delayed dismissal run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(activity.getFragmentManager().findFragmentByTag("/gsc_float_ball_library/FloatingFoundFragment"));

        DialogFragment gesture = show("/gsc_float_ball_library/FloatingGestureFragment", new Bundle());
        assertTrue(gesture.getDialog().isShowing());
        View img = gesture.getView().findViewById(R.id.img);
        // Two swings of 300 ms, each after a 500 ms offset.
        for (long time : new long[]{0, 1000, 1001, 2000}) {
            // Stepping the animation by hand past both swings ends it, and the idle that follows
            // lets the fragment go.
            img.getAnimation().getTransformation(time, new android.view.animation.Transformation());
        }
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("/gsc_float_ball_library/FloatingGestureFragment"));
    }

    @Test
    public void menuPutsKnownModulesInTwoRowsBesideTheBall_outsideTapShowsTheBall() {
        // A fixed screen size makes the placement numbers below exact; marginT 5 comes out as a
        // 30dp top margin.
        FloatingManager.get().mScreenWidth = 2000;
        FloatingManager.get().mScreenHeight = 1000;
        FloatingMenuFragment menu = menu();
        // Positions 0-2 fill row one (the unknown module is left out), the rest row two.
        assertEquals(2, menu.layoutOne.getChildCount());
        assertEquals(1, menu.layoutTwo.getChildCount());
        assertEquals("录屏", menu.layoutOne.getChildAt(0).getTag());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.layoutMenu.getLayoutParams();
        assertEquals(2000 - DensityUtil.dip2px(app, 40) - DensityUtil.dip2px(app, 165), params.leftMargin);
        assertEquals(DensityUtil.dip2px(app, 30), params.topMargin);

        // A tap on the body outside the menu closes it and brings the ball back.
        menu.layoutBody.performClick();
        idle();
        assertTrue(FloatingManager.get().ballVisible);
        assertNull(activity.getFragmentManager().findFragmentByTag("/gsc_float_ball_library/FloatingMenuFragment"));

        // The watch-live item has no action: back afterwards still brings the ball back.
        FloatingManager.get().floatingBean = bean("WATCH_LIVE");
        FloatingManager.get().setBallVisibility(false, true);
        FloatingMenuFragment watch = menu();
        item(watch, "看直播").performClick();
        watch.onKeyBackEvent();
        assertTrue(FloatingManager.get().ballVisible);
    }

    @Test
    public void recordItem_consentThenCountdownThenRecordingStarts() {
        // With both permissions granted, the record item skips the permission request and goes
        // straight to screen-capture consent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // 200 MiB passes the free-space check; the refusal test shows that 50 MiB fails it.
        freeSpace(200L << 20);
        item(menu(), "录屏").performClick();
        idle();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The consent is answered with RESULT_OK and an intent marked "consent", so that intent
        // can be traced into the service call.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent("consent"));

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The countdown view is added on top of the decor view, and the ball stays hidden while it
        // runs.
        View countdown = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(countdown instanceof FloatingRecordCountdownLayout);
        assertTrue(!FloatingManager.get().ballVisible);
        idle();

        // Once the countdown is done its view is removed, the ball returns and the record intent
        // is sent.
        assertNull(countdown.getParent());
        assertTrue(FloatingManager.get().ballVisible);
        Intent record = lastService();
        // The record intent carries the consent's result code and data.
        assertEquals(CaptureService.ACTION_RECORD, record.getAction());
        assertEquals(Activity.RESULT_OK, record.getIntExtra(CaptureService.EXTRA_RESULT_CODE, 0));
        assertEquals("consent", ((Intent) record.getParcelableExtra(CaptureService.EXTRA_RESULT_DATA)).getAction());
    }

    @Test
    public void recordItem_refusalsEachEndWithTheirMessage() {
        // Storage refused: the go-to-settings dialog.
        item(menu(), "录屏").performClick();
        // No permissions are granted here, so the tap starts the system's permission request,
        // which the result below answers.
        idle();
        // The system's permission screen answers: storage denied, audio granted.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, 0}));
        // A denied storage permission brings up the settings dialog, and its positive button
        // closes it and brings the ball back.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertTrue(FloatingManager.get().ballVisible);

        // Too little space.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Permissions are now granted, so the 50 MiB space check is what fails.
        freeSpace(50L << 20);
        item(menu(), "录屏").performClick();
        idle();
        assertEquals("存储空间不足，操作失败", ShadowToast.getTextOfLatestToast());

        // Consent refused.
        freeSpace(200L << 20);
        item(menu(), "录屏").performClick();
        idle();
        // Cancelling the consent ends with the cancelled toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("录屏已取消", ShadowToast.getTextOfLatestToast());
    }

    Intent lastService() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Newest started service intent; it throws if no service was started.
        return started.get(started.size() - 1);
    }

    /** A capture service that is recording, handed to the menu's binding. */
    public static class Recording extends CaptureService {
        @Override
        public boolean isRecording() {
            // Reporting recording makes the menu show the record item under its recording label
            // and refuse screenshots.
            return true;
        }
    }

    @Test
    public void whileRecording_itemStopsIt_andScreenshotIsRefused() {
        bindTo(Robolectric.setupService(Recording.class));
        FloatingMenuFragment menu = menu();
        assertNotNull(item(menu, "录屏中"));
        item(menu, "截屏").performClick();
        assertEquals("录屏中，操作失败", ShadowToast.getTextOfLatestToast());
        item(menu, "录屏中").performClick();
        idle();
        // Tapping the recording item sends ACTION_STOP and brings the ball back.
        assertEquals(CaptureService.ACTION_STOP, lastService().getAction());
        assertTrue(FloatingManager.get().ballVisible);
    }

    @Test
    public void screenshotItem_consentGoesToTheCaptureService_aFailedCaptureSaysSo() {
        // Only storage is granted, and the screenshot flow still goes on to consent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        freeSpace(200L << 20);
        item(menu(), "截屏").performClick();
        idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        idle();
        Intent shot = lastService();
        assertEquals(CaptureService.ACTION_SCREENSHOT, shot.getAction());
        // This consent carries no projection: the service answers with a failure.
        Robolectric.buildService(CaptureService.class, shot).create().startCommand(0, 1);
        idle();
        assertEquals("截屏失败", ShadowToast.getTextOfLatestToast());
        assertTrue(FloatingManager.get().ballVisible);

        // A saved screenshot opens the share dialog.
        FloatingMenuFragment.screenshotCallback.onSuccess(new java.io.File(activity.getFilesDir(), "shot.png"));
        // The static callback's success opens a dialog tagged "share" with the notice text and the
        // file path; the test never creates the file.
        idle();
        DialogFragment share = (DialogFragment) activity.getFragmentManager().findFragmentByTag("share");
        assertEquals("截屏成功", share.getArguments().getString("notice"));
        assertTrue(share.getArguments().getString("path").endsWith("shot.png"));
    }

    @Test
    public void customerServiceItemOpensItsPage_openLiveGuidesThenOpensTheDownloadPage() {
        item(menu(), "客服").performClick();
        idle();
        // The customer-service item opens a fragment tagged CustomerServiceFragment.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("CustomerServiceFragment"));

        FloatingBean bean = bean("OPEN_LIVE");
        bean.live_config = new FloatingBean.LiveConfig();
        // With guide_display_num 1, the first open-live tap shows the guide and the second goes
        // straight to the download URL.
        bean.live_config.guide_display_num = 1;
        bean.live_config.bili_app_download_url = "https://download.test/app";
        FloatingManager.get().floatingBean = bean;
        // enableFloating is static, so the test turns it off again at its end.
        FloatingManager.enableFloating = true;
        item(menu(), "开直播").performClick();
        idle();
        DialogFragment guide = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FloatingOpenLiveFragment");
        // The guide keeps the ball hidden while it shows.
        assertTrue(!FloatingManager.get().ballVisible);
        // Closing the guide shows the ball again.
        guide.getDialog().findViewById(R.id.img_close).performClick();
        idle();
        assertTrue(FloatingManager.get().ballVisible);

        item(menu(), "开直播").performClick();
        idle();
        assertEquals("https://download.test/app", shadowOf(app).getNextStartedActivity().getDataString());
        FloatingManager.enableFloating = false;
    }
}
