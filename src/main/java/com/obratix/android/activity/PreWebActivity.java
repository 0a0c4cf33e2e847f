package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * A page the server sends a login to before it goes on (its dispatch_path).
 */
public class PreWebActivity extends WebActivity {
    public static void goWebActivity(Activity activity, int requestCode, String url) {
        Intent intent = new Intent(activity, PreWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }
}
