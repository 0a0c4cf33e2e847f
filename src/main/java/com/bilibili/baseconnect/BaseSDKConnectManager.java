package com.bilibili.baseconnect;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's event reporter: page views, clicks and custom events go to the log.
 */
public class BaseSDKConnectManager {
    private static final BaseSDKConnectManager INSTANCE = new BaseSDKConnectManager();

    public static BaseSDKConnectManager getInstance() {
        return INSTANCE;
    }

    public void reportCustomEvent(boolean now, String page, String event, String id, String value, Map<String, String> extra) {
        Log.d("BaseSDKConnect", "custom " + page + " " + event + " " + extra);
    }

    public void reportClickEvent(boolean now, String page, String id, String value, String flag, Map<String, String> extra) {
        Log.d("BaseSDKConnect", "click " + page + " " + id);
    }

    public void reportPageViewEvent(boolean now, String id, String page, String value, String flag, Map<String, String> extra) {
        Log.d("BaseSDKConnect", "page " + page);
    }
}
