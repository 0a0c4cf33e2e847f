// Stand-in for the video app's dynamic-share SDK entry point. Sharing is supported only when the
// video app is installed; a request is kept with its listener, which answers only when a test's own
// call says success, cancel or failure.
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bilibili.bplus.followingshare.api.entity.MediaRequest;

public class BiliDynamicShare {
    public static MediaRequest lastRequest;
    public static DynamicShareListener lastListener;

    public static boolean isSupportShare(Context context) {
        try {
            context.getPackageManager().getPackageInfo("tv.danmaku.bili", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareMedia(Activity activity, MediaRequest request, DynamicShareListener listener) {
        lastRequest = request;
        lastListener = listener;
    }
}
