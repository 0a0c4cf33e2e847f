package com.u8.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.u8.sdk.U8SDK;

public class GUtils {
    /**
     * The app's version name, or "" when the package can not be read.
     */
    public static String getVersionName() {
        Context context = U8SDK.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
