/*
 * Routes the game's calls to the channel plugins created in init. User-side calls go to an XMUser
 * only when its isSupportMethod accepts the method name, and pay goes to an XMPay after a fresh
 * order id is stamped on the params. init must come first: before it, every guarded call does
 * nothing, exitSDK falls back to the game's exit, and pay has no plugin to call. Results come back
 * to the game through U8SDK and the listener given to init.
 */
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.XMPay;
import com.u8.sdk.XMUser;
import com.u8.sdk.ad.OnRealNameVerifyListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The game's entry to the U8 framework. Each call goes to the channel's user plugin when the
 * plugin supports it; pay goes to the pay plugin with a new order id.
 */
public class U8Platform {
    private static U8Platform instance;

    private U8UserAdapter user;
    private XMPay pay;

    private U8Platform() {
    }

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    /**
     * The plugin's init result reaches listener.onInitResult.
     */
    public void init(Activity context, U8InitListener listener) {
        // U8SDK is set up before the plugins are built, because the plugins read its context and
        // params and report their results through its listener.
        U8SDK.getInstance().init(context, listener);
        user = new XMUser(context);
        pay = new XMPay();
    }

    private boolean isSupport(String method) {
        // A null user, before init has run, reads as unsupported, so callers need no null check.
        return user != null && user.isSupportMethod(method);
    }

    public void login(Activity context) {
        if (isSupport("login")) {
            user.login();
        }
    }

    public void switchLogin(Activity context) {
        if (isSupport("switchLogin")) {
            // Marked before the plugin call so that the next login result goes to onSwitchAccount
            // instead of onLoginResult, even if it is reported at once.
            U8SDK.getInstance().beginSwitchAccount();
            user.switchLogin();
        }
    }

    public void logout() {
        // Only clears U8SDK's login and tells the game; the user plugin is not called.
        U8SDK.getInstance().onLogout();
    }

    public void bindAccount(Activity context) {
        if (isSupport("bindAccount")) {
            user.bindAccount();
        }
    }

    public void showAccountCenter() {
        if (isSupport("showAccountCenter")) {
            user.showAccountCenter();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        if (isSupport("submitExtraData")) {
            user.submitExtraData(extraData);
        }
    }

    public void submitTAUserInfo(int eventType, String eventID, JSONObject jsonObject) {
        if (isSupport("submitTAUserInfo")) {
            user.submitTAUserInfo(eventType, eventID, jsonObject);
        }
    }

    public void realNameVerify(String realName, String idCard, OnRealNameVerifyListener listener) {
        if (isSupport("realNameVerify")) {
            user.realNameVerify(realName, idCard, listener);
        }
    }

    public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener listener) {
        if (isSupport("gameRewardVideoAd")) {
            user.gameRewardVideoAd(context, info, listener);
        }
    }

    public void gameEvent(String eventId, HashMap<String, Object> eventParams) {
        if (isSupport("gameEvent")) {
            user.gameEvent(eventId, eventParams);
        }
    }

    /**
     * The channel's exit when the plugin has one, else the game's own exit confirmation.
     */
    public void exitSDK(U8ExitListener listener) {
        if (isSupport("exit")) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }

    public void pay(Activity context, PayParams params) {
        // A random UUID's 36-character text loses its four dashes, giving a 32-hex-digit order id
        // that is new on every call.
        params.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        pay.pay(params);
    }
}
