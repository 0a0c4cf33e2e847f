/*
 * Singleton event reporter whose public methods all funnel into report, which only writes a line
 * to the Android log under the BaseSDKConnect tag. Nothing is sent or stored. The immediate flag
 * just adds "now" to that line.
 */
package com.bilibili.baseconnect;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's event reporter: page views, clicks and custom events, each with its page, event id
 * and extra values.
 */
public class BaseSDKConnectManager {
    private static final String TAG = "BaseSDKConnect";
    private static final BaseSDKConnectManager INSTANCE = new BaseSDKConnectManager();

    public static BaseSDKConnectManager getInstance() {
        return INSTANCE;
    }

    public void reportCustomEvent(boolean immediate, String page, String event, String name, String value, Map<String, String> extras) {
        report("custom", immediate, page, event, name, value, extras);
    }

    public void reportClickEvent(boolean immediate, String page, String position, String event, String value, Map<String, String> extras) {
        // Click events pass position where the other kinds pass event, and event where they pass
        // name.
        report("click", immediate, page, position, event, value, extras);
    }

    public void reportPageViewEvent(boolean immediate, String page, String event, String name, String value, Map<String, String> extras) {
        report("pv", immediate, page, event, name, value, extras);
    }

    /** Reports the login state ("0": signed out). */
    public void trackLogin(String state) {
        // Always immediate, with an empty page and name.
        report("login", true, "", "login", "", state, null);
    }

    private void report(String type, boolean immediate, String page, String event, String name, String value, Map<String, String> extras) {
        // String concatenation prints null values and the extras map through their toString, so
        // null arguments never throw.
        Log.i(TAG, type + (immediate ? " now " : " ") + page + "/" + event + "/" + name + "=" + value + " " + extras);
    }
}
