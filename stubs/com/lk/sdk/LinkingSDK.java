// Stand-in for the LinkingSDK publisher SDK (com.lk.sdk.LinkingSDK): sign-in, billing, reward
// video, share, analytics. No network. It answers on the registered callback: not signed in,
// unpaid, no ad, share failed -- unless a test's own call sets user, answer or videoAdReady.
// Every call is written to log; pay keeps the params it was given.
package com.lk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lk.common.callback.LinkingCallback;
import com.lk.common.model.Billing;
import com.lk.common.model.LKResult;
import com.lk.common.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkingSDK {
    private static LinkingSDK instance;

    public final List<String> log = new ArrayList<>();
    /** Signed-in account; null: not signed in. */
    public User user;
    /** Answer for the next login/logout/pay/adShow/share; null: the not-signed-in/unpaid/no-ad answer. */
    public LKResult answer;
    public boolean videoAdReady;
    public Map<String, String> payParams;
    private Activity activity;
    private LinkingCallback callback;

    public static LinkingSDK getInstance() {
        if (instance == null) {
            instance = new LinkingSDK();
        }
        return instance;
    }

    private LKResult take(String failure) {
        LKResult result = answer != null ? answer : new LKResult(LKResult.FAILURE, failure);
        answer = null;
        return result;
    }

    public void setCallback(Activity activity, LinkingCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void init(Activity activity) {
        this.activity = activity;
        log.add("init");
        callback.onInitFinished(new LKResult(LKResult.SUCCESS, null));
    }

    public void login() {
        log.add("login");
        LKResult result = take("not signed in");
        if (result.isSuccess() && user == null) {
            result = new LKResult(LKResult.FAILURE, "not signed in");
        }
        callback.onLoginFinished(result, result.isSuccess() ? user : null);
    }

    public void logout() {
        log.add("logout");
        LKResult result = user == null ? new LKResult(LKResult.FAILURE, "not signed in") : take("logout failed");
        if (result.isSuccess()) {
            user = null;
        }
        callback.onLogoutFinished(result, null);
    }

    /**
     * No purchase flow runs here, unlike the real SDK; a successful answer gives an empty Billing
     * that carries no order data.
     */
    public void pay(Map<String, String> params) {
        log.add("pay");
        payParams = params;
        LKResult result = take("unpaid");
        callback.onPayFinished(result, result.isSuccess() ? new Billing() : null);
    }

    public boolean hasVideoAd() {
        return videoAdReady;
    }

    public void adShow(int type) {
        log.add("adShow " + type);
        LKResult result = videoAdReady ? take("ad failed") : new LKResult(LKResult.FAILURE, "no ad");
        videoAdReady = false;
        callback.onRewardVideoPlayFinished(result);
    }

    /**
     * The title and url only go to log, and nothing is shared, unlike the real SDK; the callback
     * always gets null for the share site.
     */
    public void share(String title, String url) {
        log.add("share " + title + " " + url);
        callback.onShareFinished(take("share failed"), null);
    }

    public void logRoleCreate(boolean b, String type, String roleId, String roleName) {
        log.add("logRoleCreate " + b + " " + type + " " + roleId + " " + roleName);
    }

    public void logEnterGame(boolean b, String type, String roleId, String roleName) {
        log.add("logEnterGame " + b + " " + type + " " + roleId + " " + roleName);
    }

    public void logEvent(String name) {
        log.add("logEvent " + name);
    }

    public void closeGame() {
        log.add("closeGame");
        if (activity != null) {
            activity.finish();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log.add("onConfigurationChanged");
    }

    public void onDestroy() {
        log.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log.add("onNewIntent");
    }

    public void onPause() {
        log.add("onPause");
    }

    public void onResume() {
        log.add("onResume");
    }

    public void onStart() {
        log.add("onStart");
    }

    public void onStop() {
        log.add("onStop");
    }
}
