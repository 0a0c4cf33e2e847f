/*
 * Keeps one JSON value per key in the private preferences file obratix_account, serialized with
 * ParcelJson's shared Gson.
 */
package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One JSON value per key in the SDK's preferences file.
 */
final class Store {
    private final SharedPreferences prefs;

    Store(Context context) {
        prefs = context.getSharedPreferences("obratix_account", Context.MODE_PRIVATE);
    }

    <T> T get(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // A missing key gives null rather than a default; callers such as LoginInfo supply their
        // own.
        return json == null ? null : ParcelJson.GSON.fromJson(json, type);
    }

    void put(String key, Object value) {
        // commit writes synchronously, and putting null removes the key, so a later get returns
        // null.
        prefs.edit().putString(key, value == null ? null : ParcelJson.GSON.toJson(value)).commit();
    }
}
