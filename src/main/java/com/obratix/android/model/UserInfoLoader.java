package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The stored user session. */
public class UserInfoLoader {
    static final String PREFS = "obratix_session";
    private static final String KEY = "user";
    private final SharedPreferences prefs;

    public UserInfoLoader(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // null when no user is stored.
    public UserParcelable load() {
        String json = prefs.getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, UserParcelable.class);
    }

    // null removes the stored user.
    public void save(UserParcelable user) {
        prefs.edit().putString(KEY, user == null ? null : new Gson().toJson(user)).commit();
    }

    // The stored user, or an empty one.
    public UserParcelable loadUser() {
        UserParcelable user = load();
        return user != null ? user : new UserParcelable();
    }

    public UserParcelable getUser() {
        return loadUser();
    }

    public void saveUser(UserParcelable user) {
        save(user);
    }
}
