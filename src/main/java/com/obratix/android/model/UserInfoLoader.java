package com.obratix.android.model;

import android.content.Context;

/**
 * The stored account; an empty one when none is stored.
 */
public class UserInfoLoader {
    private final Store store;

    public UserInfoLoader(Context context) {
        store = new Store(context);
    }

    public UserParcelable loadUser() {
        UserParcelable user = store.get("user", UserParcelable.class);
        return user != null ? user : new UserParcelable();
    }

    public UserParcelable load() {
        return loadUser();
    }

    public UserParcelable getUser() {
        return loadUser();
    }

    public void saveUser(UserParcelable user) {
        store.put("user", user);
    }

    public void save(UserParcelable user) {
        saveUser(user);
    }
}
