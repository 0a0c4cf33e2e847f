// Stand-in for the QQ open SDK entry point (com.tencent.tauth.Tencent). No QQ app is reachable:
// a share request is kept with its listener, which answers only when a test's own call says
// success, cancel or error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The last request: its kind ("shareToQQ", "shareToQzone", "publishToQzone"), params and listener. */
    public static String lastCall;
    public static Bundle lastParams;
    public static IUiListener lastListener;

    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Null without an app id. */
    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.isEmpty() ? null : new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep("shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep("publishToQzone", params, listener);
    }

    /** No QQ activity ever returns a result here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void keep(String call, Bundle params, IUiListener listener) {
        lastCall = call;
        lastParams = params;
        lastListener = listener;
    }
}
