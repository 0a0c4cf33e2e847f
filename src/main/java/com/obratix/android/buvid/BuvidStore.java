/*
 * Returns a random UUID stored under the given key in the "obratix_buvid" preferences, creating
 * and committing it on first use, so later calls get the same id.
 */
package com.obratix.android.buvid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device ids by key, made once and kept.
 */
public class BuvidStore {
    public static String store(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("obratix_buvid", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
