/*
 * Saves the tourist session as Gson JSON under "tourist", in the same preferences file that
 * UserInfoLoader uses, and reads it back.
 */
package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The stored tourist session. */
public class AuthInfo {
    private static final String KEY = "tourist";
    private final SharedPreferences prefs;
    private final Context context;

    public AuthInfo(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(UserInfoLoader.PREFS, Context.MODE_PRIVATE);
    }

    // null when no tourist is stored.
    public TouristUserParceable load() {
        String json = prefs.getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, TouristUserParceable.class);
    }

    // null removes the stored tourist.
    public void save(TouristUserParceable tourist) {
        // Passing null to putString removes the key. commit writes synchronously before returning.
        prefs.edit().putString(KEY, tourist == null ? null : new Gson().toJson(tourist)).commit();
    }

    // The stored tourist, or an empty one.
    public TouristUserParceable loadTourist() {
        TouristUserParceable tourist = load();
        // Callers of loadTourist never get null: with nothing stored, they get a new, empty
        // tourist.
        return tourist != null ? tourist : new TouristUserParceable();
    }

    public TouristUserParceable getTouristUser() {
        return loadTourist();
    }

    public void saveTouristUser(TouristUserParceable tourist) {
        save(tourist);
    }

    public UserParcelable getUser() {
        return new UserInfoLoader(context).loadUser();
    }
}
