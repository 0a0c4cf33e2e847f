package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core of the U8 framework: the game activity, the channel params from the app's config, the
 * current channel, and the way back from the channel plugins to the game's U8InitListener.
 */
public class U8SDK {
    private static final String TAG = "U8SDK";
    /** Shipped in the app's assets; holds U8_CHANNEL and the channel plugin's keys. */
    public static final String CONFIG_FILE = "u8_developer_config.properties";

    private static U8SDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private int currChannel;
    private U8InitListener listener;
    private ActivityCallbackAdapter activityCallback;
    private UToken token;
    private boolean switchingAccount;

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * Runs before the channel plugins are made, since they read the context and params and report
     * their init result through the listener.
     */
    public void init(Activity context, U8InitListener listener) {
        this.context = context;
        this.listener = listener;
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "can not read " + CONFIG_FILE, e);
        }
        sdkParams = new SDKParams(properties);
        currChannel = sdkParams.getInt("U8_CHANNEL");
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        return currChannel;
    }

    /**
     * The channel user id of the current login, or null when nobody is logged in.
     */
    public String getSDKUserID() {
        return token == null ? null : token.getSdkUserID();
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * The next login result answers a switch of account rather than a login.
     */
    public void beginSwitchAccount() {
        switchingAccount = true;
    }

    /**
     * Hands a plugin's result code to the listener method for it. No network is only reported
     * by the pay path, so it goes to onPayResult.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult. code:" + code + ";msg:" + msg);
        if (listener == null) {
            return;
        }
        switch (code) {
            case U8Code.CODE_INIT_SUCCESS:
            case U8Code.CODE_INIT_FAIL:
                listener.onInitResult(code, msg);
                break;
            case U8Code.CODE_LOGIN_FAIL:
                switchingAccount = false;
                listener.onLoginResult(code, null);
                break;
            case U8Code.CODE_NO_NETWORK:
            case U8Code.CODE_PAY_SUCCESS:
            case U8Code.CODE_PAY_FAIL:
            case U8Code.CODE_PAY_CANCEL:
            case U8Code.CODE_PAY_UNKNOWN:
            case U8Code.CODE_PAYING:
                listener.onPayResult(code, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the channel's login result {"sid","token",...} into the UToken the game gets. A
     * result without sid or token is a failed login.
     */
    public void onLoginResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            token = new UToken(json.getString("sid"), json.getString("token"), result);
        } catch (JSONException e) {
            onResult(U8Code.CODE_LOGIN_FAIL, "bad login result:" + result);
            return;
        }
        boolean switching = switchingAccount;
        switchingAccount = false;
        if (listener == null) {
            return;
        }
        if (switching) {
            listener.onSwitchAccount(token);
        } else {
            listener.onLoginResult(U8Code.CODE_LOGIN_SUCCESS, token);
        }
    }

    /**
     * Ends the current login and tells the game.
     */
    public void onLogout() {
        token = null;
        if (listener != null) {
            listener.onLogout();
        }
    }
}
