/*
 * Bridges game script to the LinkingSDK singleton for login, logout, payment, sharing, event
 * logging and reward video ads. initSDK must run first: it stores the activity, registers the SDK
 * listener and then starts the SDK. Most static entry points hop onto the UI thread through that
 * stored activity before calling the SDK. SDK results come back through the listener, which turns
 * them into window.sdkApi calls run on the GL thread by callbackToJs. Strings passed to script are
 * escaped by jsString and wrapped in single quotes.
 */
package com.lf.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lf.common.PayBaseParams;
import com.lk.common.callback.LinkingCallback;
import com.lk.common.model.Billing;
import com.lk.common.model.LKResult;
import com.lk.common.model.User;
import com.lk.sdk.LinkingSDK;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class LKSDKManager {
    private static final String TAG = "JS LKSDKManager";
    private static LKSDKManager instance;
    /**
     * Set only by initSDK; every static method that reads it through getInstance throws
     * NullPointerException before that.
     */
    private Cocos2dxActivity context;

    private static void callbackToJs(final String jsMethod){
        getInstance().context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.sdkApi." + jsMethod);
            }
        });
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Calls the SDK directly on the caller's thread, unlike login or pay.
     */
    public static void exit() {
        LinkingSDK.getInstance().closeGame();
    }

    public static LKSDKManager getInstance() {
        if(instance == null){
            instance = new LKSDKManager();
        }
        return instance;
    }

    public static boolean isHaveRewardVideoAd(){
        boolean isHasAd = LinkingSDK.getInstance().hasVideoAd();
        Log.d(TAG, "isHasAd: " + isHasAd);
        return isHasAd;
    }

    public static void logCreateRole(final String roleID, final String roleName) {
        // The false flag and "1" are passed as fixed values, the same ones logEnterGame sends.
        LinkingSDK.getInstance().logRoleCreate(false, "1", roleID, roleName);
        Log.d(TAG, "logCreateRole roleID: " + roleID + " roleName: " + roleName);
    }

    public static void logCustomEvent(final String eventName) {
        LinkingSDK.getInstance().logEvent(eventName);
        Log.d(TAG, "logCustomEvent eventName: " + eventName);
    }

    public static void logEnterGame(final String roleID, final String roleName) {
        LinkingSDK.getInstance().logEnterGame(false, "1", roleID, roleName);
        Log.d(TAG, "logEnterGame roleID: " + roleID + " roleName: " + roleName);
    }

    public static void login() {
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinkingSDK.getInstance().login();
                Log.d(TAG, "LinkingSDK login");
            }
        });
    }

    public static void logout() {
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinkingSDK.getInstance().logout();
                Log.d(TAG, "LinkingSDK logout");
            }
        });
    }

    /**
     * Any missing or mistyped key makes getString or getInt throw, and the catch keeps whatever
     * was set before it. For example, if price is absent, orderId through productDesc hold values
     * and every later field stays at its default. Ratio is always 0, and buyNum, coinNum,
     * roleLevel and vip are read here but pay never forwards them.
     */
    private static PayBaseParams parsePayParams(String payInfo) {
        PayBaseParams extra = new PayBaseParams();
        try {
            JSONObject payData = new JSONObject(payInfo);
            extra.setOrderID(payData.getString("orderId"));
            extra.setProductId(payData.getString("productId"));
            extra.setProductName(payData.getString("productName"));
            extra.setProductDesc(payData.getString("productDesc"));
            extra.setPrice(payData.getString("price"));
            extra.setRatio(0);
            extra.setBuyNum(payData.getInt("buyNum"));
            extra.setCoinNum(payData.getInt("coinNum"));
            extra.setServerId(payData.getString("serverId"));
            extra.setServerName(payData.getString("serverName"));
            extra.setRoleId(payData.getString("roleId"));
            extra.setRoleName(payData.getString("roleName"));
            extra.setRoleLevel(payData.getInt("roleLevel"));
            extra.setPayNotifyUrl(payData.getString("payNotifyUrl"));
            extra.setVip(payData.getString("vip"));
            extra.setExtension(payData.getString("extension"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Maps the parsed fields onto the key names the SDK pay map uses; the outcome arrives later in
     * onPayFinished.
     */
    public static void pay(final String jsonData) {
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "LinkingSDK Pay jsonData: " + jsonData);
                    PayBaseParams payData = parsePayParams(jsonData);
                    Map<String, String> params = new HashMap<>();
                    params.put("productId", payData.getProductId());
                    params.put("productName", payData.getProductName());
                    params.put("productPrice", payData.getPrice());
                    params.put("extra", payData.getExtension());
                    params.put("roleId", payData.getRoleId());
                    params.put("roleName", payData.getRoleName());
                    params.put("serverId", payData.getServerId());
                    params.put("serverName", payData.getServerName());
                    params.put("orderId", payData.getOrderID());
                    params.put("notifyUrl",payData.getPayNotifyUrl());
                    Log.d(TAG, "the pay notify url:" + payData.getPayNotifyUrl());
                    LinkingSDK.getInstance().pay(params);
                } catch (Exception e) {
                    // Uses the same '11' code that onPayFinished sends for a failed payment, so
                    // script handles both the same way.
                    callbackToJs("onPayResult('11')");
                    e.printStackTrace();
                }
            }
        });
    }

    private void setCallback(final Activity activity) {
        // Every callback fires from the SDK, and those that notify script do so through
        // callbackToJs, so the GL thread runs the script.
        LinkingSDK.getInstance().setCallback(activity, new LinkingCallback() {
            @Override
            public void onInitFinished(LKResult result) {
                if(result.isSuccess()){
                    Log.d(TAG, "零镜SDK初始化完成");
                }
            }

            @Override
            public void onInterstitialPlayFinished(LKResult result) {
                Log.d(TAG, "onInterstitialPlayFinished");
            }

            @Override
            public void onLoginFinished(LKResult result, User user) {
                // A cancelled login shows a toast but sends nothing to script; only a failure
                // calls onLoginFailed.
                if (result.isCancel()) {
                    Toast.makeText(activity, "Cancel Auth!", Toast.LENGTH_SHORT).show();
                } else if (result.isFailure()) {
                    Toast.makeText(activity, "Failure Auth!", Toast.LENGTH_LONG).show();
                    callbackToJs("onLoginFailed()");
                } else {
                    try {
                        JSONObject loginData = new JSONObject();
                        loginData.put("userID", user.getId());
                        loginData.put("token", user.getToken());
                        callbackToJs("onLoginSuccess('"+jsString(loginData.toString())+"')");
                        Log.d(TAG, "登录成功");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLogoutFinished(LKResult result, Object o) {
                // Failed logouts are ignored, so script hears only about successful ones.
                if (result.isSuccess()) {
                    callbackToJs("onLogout()");
                    Log.d(TAG, "登出成功");
                }
            }

            @Override
            public void onOfferWallAdFinished(LKResult result, int adType, int rewardAmount) {
                Log.d(TAG, "onOfferWallAdFinished");
            }

            @Override
            public void onPayFinished(LKResult result, Billing billing) {
                // Result codes sent to script: '33' for cancel, '11' for failure, '10' for
                // success.
                if (result.isCancel()) {
                    callbackToJs("onPayResult('33')");
                } else if (result.isFailure()) {
                    callbackToJs("onPayResult('11')");
                } else if (result.isSuccess()) {
                    // A success without billing data returns early, so script gets no pay result
                    // at all in that case.
                    if(billing == null){
                        return;
                    }
                    callbackToJs("onPayResult('10')");
                }

            }

            @Override
            public void onRewardVideoPlayFinished(LKResult result) {
                Log.d(TAG, "onRewardVideoPlayFinished");
                // Success means the reward was earned (onRewardAd); cancel maps to onCloseAd and
                // failure to onLoadAdFailed. A result matching none of these sends nothing.
                if (result.isSuccess()) {
                    Log.d(TAG, "reward video onReward");
                    callbackToJs("onRewardAd()");
                } else if (result.isCancel()) {
                    Log.d(TAG, "reward video onClosed");
                    callbackToJs("onCloseAd()");
                } else if (result.isFailure()) {
                    Log.d(TAG, "reward video onFailed: " + result.getResponse() + "; msg:" + result.getMessage());
                    callbackToJs("onLoadAdFailed()");
                }
            }

            @Override
            public void onShareFinished(LKResult result, String shareSite) {
                if (result.isCancel()) {
                    Log.d(TAG, "分享取消");
                    Toast.makeText(activity, "Cancel Share!", Toast.LENGTH_SHORT).show();
                } else if (result.isFailure()) {
                    Log.d(TAG, "分享失败");
                    Toast.makeText(activity, "Failure Share!", Toast.LENGTH_LONG).show();
                } else {
                    Log.d(TAG, "分享成功");
                }
            }

            @Override
            public void onSubscribeQueryFinished(LKResult lkResult, String s) {
                // Keeps the base LinkingCallback behaviour and only adds a log line.
                super.onSubscribeQueryFinished(lkResult, s);
                Log.d(TAG, "onSubscribeQueryFinished");

            }
        });
    }

    public static void share(final String title, final String url) {
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinkingSDK.getInstance().share(title, url);
                Log.d(TAG, "share title: " + title + " url: " + url);
            }
        });
    }

    public static void showRewardVideoAd(){
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The 0 argument is passed as a fixed value.
                LinkingSDK.getInstance().adShow(0);
            }
        });
    }

    /**
     * The listener is registered before init is called, so it is already in place when init
     * reports through onInitFinished.
     */
    public void initSDK(Cocos2dxActivity context) {
        this.context = context;
        setCallback(context);
        LinkingSDK.getInstance().init(context);
    }
}
