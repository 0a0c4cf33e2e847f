/*
 * Opens the configured real-name URL with uid and access_key query parameters in the inherited
 * WebView. The type is passed on as bridge_type, so WebActivity creates its JSBridge with it.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obratix.android.api.ApiConfigManager;

/**
 * The real-name check page. Its answer carries "type" (back_type_anti / back_type_limit / other),
 * "code" and "message".
 */
public class RealNameWebActivity extends WebActivity {
    public static void goWebActivity(Activity activity, Bundle extras, int requestCode, String type, String uid, String accessToken) {
        Intent intent = new Intent(activity, RealNameWebActivity.class);
        if (extras != null) {
            // The caller's extras are copied first, so url and bridge_type below overwrite any
            // keys of the same name.
            intent.putExtras(extras);
        }
        intent.putExtra("url", Uri.parse(ApiConfigManager.getInstance().getRealNameUrl()).buildUpon()
                .appendQueryParameter("uid", uid).appendQueryParameter("access_key", accessToken).build().toString());
        intent.putExtra("bridge_type", type);
        activity.startActivityForResult(intent, requestCode);
    }
}
