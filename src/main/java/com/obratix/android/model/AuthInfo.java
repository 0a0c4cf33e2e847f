package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The stored tourist session. */
public class AuthInfo {
    private static final String KEY = "tourist";
    private final SharedPreferences prefs;

    public AuthInfo(Context context) {
        prefs = context.getSharedPreferences(UserInfoLoader.PREFS, Context.MODE_PRIVATE);
    }

    // null when no tourist is stored.
    public TouristUserParceable load() {
        String json = prefs.getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, TouristUserParceable.class);
    }

    // null removes the stored tourist.
    public void save(TouristUserParceable tourist) {
        prefs.edit().putString(KEY, tourist == null ? null : new Gson().toJson(tourist)).commit();
    }
}
