package com.obratix.android.buvid;

import android.content.Context;

/**
 * Ties the device id to the signed-in account and game.
 */
public class Buvid {
    public static void update(Context context, String mid, String appId) {
        context.getSharedPreferences("obratix_buvid", Context.MODE_PRIVATE).edit()
                .putString("mid", mid).putString("app_id", appId).commit();
    }
}
