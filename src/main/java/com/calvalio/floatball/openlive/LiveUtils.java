package com.calvalio.floatball.openlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvalio.floatball.model.FloatingBean;

/**
 * Opens the video app for live streaming, or its download page when it is not installed.
 */
public class LiveUtils {
    public static final String VIDEO_APP_PACKAGE = "tv.danmaku.bili";
    /** Live settings handed in by the game; when null the floating config's are used. */
    public static FloatingBean.LiveConfig liveConfig;

    public static void checkBiliAppAndDownLoad(Context context, String areaId, String downloadUrl) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(VIDEO_APP_PACKAGE);
        if (intent != null) {
            intent.putExtra("area_id", areaId);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
