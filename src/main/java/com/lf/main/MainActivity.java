/*
 * Hosts the Cocos2d-x game view in one activity and connects it to Android services and several
 * SDKs. Lifecycle callbacks are forwarded to SDKWrapper and, for most of them, to LinkingSDK.
 * onCreate skips SDK setup and onDestroy skips SDK teardown when this activity is not the root of
 * its task. The static activity field is set in onCreate and read by every static helper, so those
 * helpers need onCreate to have run first. Helpers take plain strings and primitives, and results
 * go back to script through callbackToTs. A launcher overlay is added at start and stays until
 * hideLauncher fades it out and removes it.
 */
package com.lf.main;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerLib;
import com.gamind.littlehero.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lf.manager.DefendManager;
import com.lf.manager.LKSDKManager;
import com.lf.utils.ChannelUtils;
import com.lk.sdk.LinkingSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MainActivity extends Cocos2dxActivity {
    /**
     * Null until onCreate stores the current instance; all static helpers reach the window,
     * context and UI thread through it.
     */
    public static MainActivity activity = null;
    /**
     * Launcher overlay currently attached, or null when none is; showLauncher and hideLauncher
     * both test this to avoid adding twice or removing a missing view.
     */
    public static View launcherView = null;
    public static int channelID;
    private static final String TAG = "JS AppActivity";
    /**
     * Returned unchanged by getBuildVersion.
     */
    private static final String BUILD_VERSION = "4.8.3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before the task-root check, so even an instance that stops early still gets the
        // fullscreen layout.
        activity.AdaptScreen();
        // When this activity is not the root of its task, setup stops here; onDestroy makes the
        // same check, so only instances that ran the SDK setup also run the SDK teardown.
        if (!isTaskRoot()) {
            return;
        }
        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.getInstance().init(this);
        // Queued on the UI thread; the overlay stays on top of the game view until hideLauncher
        // runs.
        showLauncher();

        // Keeps the display awake while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LKSDKManager.getInstance().initSDK(this);

        // The same DefendManager instance later receives role data from setRoleInfo.
        DefendManager.getInstance().init(this,"YOUR_APP_ID","YOUR_APP_KEY",3);
        DefendManager.getInstance().registInfoReceiver();
    }

    @TargetApi(Build.VERSION_CODES.R)
    public void AdaptScreen()
    {
        try{
            // The cutout mode field exists from API 28 (P), so older versions only log their SDK
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_FULLSCREEN;
                this.getWindow().getDecorView().setSystemUiVisibility(flag);
                // NEVER keeps the window's content out of the display cutout area.
                this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }else{
                Log.e(TAG, "AdaptScreen: " + Build.VERSION.SDK_INT );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up, so the framework never handles it; only
        // the up event calls onBackPressed, giving one call per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        LinkingSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        // super is not called, so the activity is not finished here; what back does is left to the
        // script callback.
        callbackToTs("cc.GameManager.onBackPressedCallback()");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        LinkingSDK.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        LinkingSDK.getInstance().onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        LinkingSDK.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        LinkingSDK.getInstance().onPause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        LinkingSDK.getInstance().onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
        LinkingSDK.getInstance().onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        LinkingSDK.getInstance().onStop();
    }
    public static void getSystemData(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Language and country codes are wrapped in single quotes, e.g. en and US give
        // cc.StartManager.onGetSystemData('en','US'); an empty country gives ''.
        callbackToTs("cc.StartManager.onGetSystemData('" + language + "','" + country + "')");
    }
    public static void setScreenBrightness(String value){
        // Window attributes are changed on the UI thread, so the work is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setScreenBrightness： " + value);
                Window localWindow = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                // WindowManager reads 0 to 1 as dark to full brightness and a negative value as
                // the user's preferred brightness, e.g. "0.5" gives half brightness.
                float f = Float.parseFloat(value);
                localLayoutParams.screenBrightness = f;
                localWindow.setAttributes(localLayoutParams);
            }
        });
    }
    public static void copy(String str){
        // Copies the text as a plain-text clip; when no clipboard service is returned nothing is
        // copied.
        ClipboardManager clipYuanbao = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", str);
        if (clipYuanbao != null) {
            clipYuanbao.setPrimaryClip(mClipData);
            Log.d(TAG, "复制成功: " + str);
        }
    }
    public static void setRoleInfo(String _roleID, String _roleName, String _roleLevel, String _serverID,String _serverName){
        Log.d(TAG, "setRoleInfo roleID: " + _roleID);
        // Role and server details are passed through to DefendManager unchanged.
        DefendManager.getInstance().setRoleInfo(_roleID,_roleName,_roleLevel,_serverID,_serverName);
    }
    public static void logEventByAppsFlyer(String _eventName){
        // An empty map is sent, so the event carries only its name.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(activity, _eventName, eventValue);
        Log.d(TAG, "logEventByAppsFlyer eventName: " + _eventName);
    }
    /**
     * Decodes the image at imgPath, saves it as a JPEG in a share folder, adds it to the media
     * store, requests a media scan, then optionally opens the share sheet.
     */
    public static void saveImgToAlbum(String imgPath,boolean share){
        Log.d(TAG, "图片路径： " + imgPath + " 是否分享： " + share);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imgPath));
            // getExternalFilesDir(null) gives this app's own external files folder; mkdir creates
            // only the single share level beneath it.
            File appDir = new File(Cocos2dxActivity.getContext().getExternalFilesDir(null),"share");
            Log.d(TAG, "appDir: " + appDir);
            if(!appDir.exists()){
                boolean mkdir = appDir.mkdir();
                Log.d(TAG, mkdir?"创建文件夹成功":"创建文件夹失败");
            }
            // A millisecond timestamp names each file, e.g. 12345 gives 12345.jpg, so repeated
            // saves normally get distinct names.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir,fileName);
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.flush();
            outputStream.close();
            // Registers the saved file with the media store under its file name so it appears in
            // gallery apps.
            MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(),file.getAbsolutePath(),fileName,null);
            Cocos2dxActivity.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            if (share) {
                // Sharing uses the decoded bitmap rather than the saved file.
                shareImg(bitmap);
            }
            Log.d(TAG,"保存图片成功");
        } catch (FileNotFoundException e) {
            Log.d(TAG,"保存图片失败");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static void shareImg(Bitmap bitmap){
        Log.d(TAG, "shareImg 分享");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Inserts the bitmap as its own media-store entry to obtain a content URI string for the
        // share intent.
        String imageUri = MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(), bitmap, "IMG_CODE", null);
        Uri uri = Uri.parse(imageUri);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wraps the intent in a chooser so the user picks the receiving app.
        Cocos2dxActivity.getContext().startActivity(Intent.createChooser(intent, "title"));
    }
    /**
     * 调用 cocos 回调
     * @param methodString
     */
    private static void callbackToTs(final String methodString) {
        // Script code runs on the GL thread, so evaluation is posted there; the string is
        // evaluated exactly as given, so callers must quote any arguments themselves, as
        // getSystemData does.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(methodString);
            }
        });
    }
    public static void showLauncher(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check means repeated calls add the overlay only once.
                if (launcherView==null){
                    launcherView = LayoutInflater.from(activity).inflate(R.layout.screen_layout,null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    // Added on top of the content view, centered at its own wrapped size.
                    activity.addContentView(launcherView,layoutParams);
                }
            }
        });
    }
    public static void hideLauncher(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (launcherView != null){
                    // Fades from full to zero opacity over 300 ms; fillAfter keeps it invisible
                    // until it is removed.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
                    alphaAnimation.setDuration(300);
                    alphaAnimation.setFillAfter(true);
                    launcherView.startAnimation(alphaAnimation);
                }
            }
        });
        // A background thread waits 350 ms, just past the 300 ms fade, then removes the view on
        // the UI thread and clears the field so a later showLauncher can add it again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(350);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (launcherView != null){
                                ViewGroup parent = (ViewGroup) launcherView.getParent();
                                parent.removeView(launcherView);
                                launcherView = null;
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (launcherView != null){
                                ViewGroup parent = (ViewGroup) launcherView.getParent();
                                parent.removeView(launcherView);
                                launcherView = null;
                            }
                        }
                    });
                }
            }
        }).start();
    }
    public static boolean isHaveNotch(){
        return ChannelUtils.hasNotchInScreen(activity);
    }

    /**
     * 获取Advertising ID
     * @return
     */
    public static String getGooglePlayAdId(){
        // ad_id stays an empty string unless the lookup succeeds, so every failure path returns
        // "".
        String errMsg = "Google Play services is not available entirely";
        String ad_id = "";
        AdvertisingIdClient.Info adInfo = null;
        try {
            // This call blocks and must not be made on the main thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext());
        } catch (IOException e) {
            errMsg = "Unrecoverable error connecting to Google Play services or the old version of the service doesn't support getting AdvertisingId)";
            Log.e(TAG, errMsg);
        } catch (GooglePlayServicesNotAvailableException e) {
            // Logs the default message set above.
            Log.e(TAG, errMsg);
        } catch (GooglePlayServicesRepairableException e) {
            // Encountered a recoverable error connecting to Google Play services.
            e.printStackTrace();
        }
        if (adInfo == null) {
            Log.d(TAG, "adInfo为null");
        }
        else {
            ad_id = adInfo.getId();
        }
        return ad_id;
    }

    public static String getBuildVersion(){
        return BUILD_VERSION;
    }

    public static void openGooglePlayStore(){// 通过Google play商店
        try {
            Log.d(TAG, "openGooglePlayStore");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + "com.gamind.littlehero"));
            intent.setPackage("com.android.vending");
            // If nothing handles that, falls back to the web page for this app's own package name;
            // when neither resolves, the method returns without opening anything.
            if (intent.resolveActivity(activity.getPackageManager())==null){
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                if (intent.resolveActivity(activity.getPackageManager())==null){
                    return;
                }
            }
            activity.startActivity(intent);
        }catch (ActivityNotFoundException anfe){
            Log.e(TAG, "GoogleMarket Intent not found");
        }
    }
}
