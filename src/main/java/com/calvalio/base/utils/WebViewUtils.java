package com.calvalio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /** Drops every WebView cookie, so a page starts with no earlier session. */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /** Settings for the SDK's other pages (the captcha): as a pay page's. */
    public static void setWebSetting(WebView webView, Activity activity) {
        setPayH5WebSetting(webView, activity);
    }

    /** Settings for an H5 pay page: scripts, DOM storage and pages that fit the screen. */
    public static void setPayH5WebSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
