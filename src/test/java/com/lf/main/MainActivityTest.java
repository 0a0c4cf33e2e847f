package com.lf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lk.sdk.LinkingSDK;
import com.netease.htprotect.HTProtect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final Locale locale = Locale.getDefault();

    /** Builds the launcher as Android starts it, from the manifest's launcher intent. */
    public static ActivityController<MainActivity> launch(boolean taskRoot) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent);
        shadowOf(c.get()).setIsTaskRoot(taskRoot);
        return c.setup();
    }

    public static void reset() {
        MainActivity.launcherView = null;
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        HTProtect.calls.clear();
        LinkingSDK sdk = LinkingSDK.getInstance();
        sdk.log.clear();
        sdk.user = null;
        sdk.answer = null;
        sdk.videoAdReady = false;
        sdk.payParams = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        reset();
        controller = launch(true);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void startUpShowsLauncherKeepsScreenOnAndInitialisesSdks() {
        assertTrue(MainActivity.launcherView.isAttachedToWindow());
        assertEquals("Little Hero", ((TextView) MainActivity.launcherView).getText().toString());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(HTProtect.calls.contains("init YOUR_APP_ID YOUR_APP_KEY 3"));
        assertNotNull(HTProtect.receiver);
        assertEquals("init", LinkingSDK.getInstance().log.get(0));
    }

    @Test
    public void secondInstanceNotTaskRootSkipsSetup() {
        reset();
        MainActivity second = launch(false).get();
        assertNull(MainActivity.launcherView);
        assertTrue((second.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        assertTrue(HTProtect.calls.isEmpty());
        assertFalse(LinkingSDK.getInstance().log.contains("init"));
    }

    @Test
    public void lifecycleIsForwardedToLinkingSdk() {
        LinkingSDK.getInstance().log.clear();
        controller.newIntent(new Intent()).pause().stop().destroy();
        assertEquals(Arrays.asList("onNewIntent", "onPause", "onStop", "onDestroy"),
                LinkingSDK.getInstance().log);
    }

    @Test
    public void backKeyGoesToTheGameOncePerPress() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
        idle();
        assertEquals(Collections.singletonList("cc.GameManager.onBackPressedCallback()"),
                Cocos2dxJavascriptJavaBridge.evaluated);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hideLauncherFadesThenRemovesItAndShowAddsItAgain() throws Exception {
        View launcher = MainActivity.launcherView;
        MainActivity.hideLauncher();
        assertNotNull(launcher.getAnimation());
        for (int i = 0; i < 300 && MainActivity.launcherView != null; i++) {
            Thread.sleep(50); // the removal comes from a background thread after 350 ms
            idle();
        }
        assertNull(MainActivity.launcherView);
        assertNull(launcher.getParent());
        MainActivity.showLauncher();
        assertTrue(MainActivity.launcherView.isAttachedToWindow());
    }

    @Test
    public void systemDataSendsLanguageAndCountry() {
        Locale.setDefault(new Locale("fr", "CA"));
        MainActivity.getSystemData();
        idle();
        assertEquals("cc.StartManager.onGetSystemData('fr','CA')", Cocos2dxJavascriptJavaBridge.evaluated.get(0));
    }

    @Test
    public void screenBrightnessIsSetOnTheWindow() {
        MainActivity.setScreenBrightness("0.5");
        idle();
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        MainActivity.copy("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes the file with ImageDecoder
    public void saveImageWritesJpegScansItAndShares() throws Exception {
        // The media store takes the two gallery copies (album, then share) as images 1 and 2.
        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        media.setNextDatabaseIdForInserts(1);
        Uri[] images = {ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)};
        for (Uri image : images) {
            media.registerOutputStreamSupplier(image, ByteArrayOutputStream::new);
        }
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity.saveImgToAlbum(png.getAbsolutePath(), true);
        File[] saved = new File(activity.getExternalFilesDir(null), "share").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("IMG_CODE", media.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals(images[1], send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveImageOfMissingFileSavesNothing() {
        MainActivity.saveImgToAlbum(new File(activity.getCacheDir(), "none.png").getAbsolutePath(), true);
        assertFalse(new File(activity.getExternalFilesDir(null), "share").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notchQueryReadsTheWindowCutout() {
        assertFalse(MainActivity.isHaveNotch());
    }

    @Test
    public void adIdComesFromPlayServices() throws Exception {
        String id = MainActivity.getGooglePlayAdId();
        assertFalse(id.isEmpty());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), id);
    }

    @Test
    public void buildVersionIsTheShellVersion() {
        assertEquals("4.8.3", MainActivity.getBuildVersion());
    }

    @Test
    public void storePageFallsBackToTheWebAndElseOpensNothing() {
        MainActivity.openGooglePlayStore();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.gamind.littlehero"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        MainActivity.openGooglePlayStore();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void appsFlyerEventIsTrackedWithEmptyValues() {
        MainActivity.logEventByAppsFlyer("level_up");
        assertTrue(AppsFlyerLib.getInstance().events.contains("level_up {}"));
    }

    @Test
    public void roleInfoGoesToHtProtectAndProtectInfoBackToJsEscaped() {
        MainActivity.setRoleInfo("r1", "Hero", "12", "s3", "North");
        assertEquals("setRoleInfo r1 Hero 12 s3 1 North", HTProtect.calls.get(HTProtect.calls.size() - 1));
        HTProtect.receiver.onReceive(1, "dropped");
        HTProtect.receiver.onReceive(2, "a'b\"<\\\n\u2028");
        idle();
        assertEquals(Collections.singletonList(
                "window.sdkApi.onGetProtectInfo('a\\u0027b\\u0022\\u003c\\u005c\\u000a\\u2028')"),
                Cocos2dxJavascriptJavaBridge.evaluated);
    }
}
