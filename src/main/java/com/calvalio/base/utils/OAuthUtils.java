package com.calvalio.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app that can share its login (the video app) is there to hand one over.
 */
public class OAuthUtils {

    public static boolean isLogin(String packageName) {
        Context context = CommonUtils.getApplication();
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
