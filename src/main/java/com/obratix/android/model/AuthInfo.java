package com.obratix.android.model;

import android.content.Context;

/**
 * The stored tourist account (and a read of the stored account).
 */
public class AuthInfo {
    private final Context context;
    private final Store store;

    public AuthInfo(Context context) {
        this.context = context;
        store = new Store(context);
    }

    public UserParcelable getUser() {
        return new UserInfoLoader(context).loadUser();
    }

    public TouristUserParceable loadTourist() {
        TouristUserParceable user = store.get("tourist", TouristUserParceable.class);
        return user != null ? user : new TouristUserParceable();
    }

    public TouristUserParceable getTouristUser() {
        return loadTourist();
    }

    public void saveTouristUser(TouristUserParceable user) {
        store.put("tourist", user);
    }
}
